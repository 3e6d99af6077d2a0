// Stand-in for Google Maps' UiSettings: a map that draws nothing has no toolbar to show.
package com.google.android.gms.maps;

public class UiSettings {
	public void setMapToolbarEnabled(boolean enabled) {
	}
}
