// Stand-in for Google Maps' UiSettings: remembers whether the map toolbar is enabled.
package com.google.android.gms.maps;

public class UiSettings {
	private boolean mapToolbarEnabled = true;

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbarEnabled = enabled;
	}

	public boolean isMapToolbarEnabled() {
		return mapToolbarEnabled;
	}
}
