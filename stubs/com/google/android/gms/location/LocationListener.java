// Stand-in for Google Play Services' LocationListener: receives the fixes handed out by the stand-in FusedLocationApi.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
