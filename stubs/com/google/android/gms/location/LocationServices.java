// Stand-in for Google Play Services' LocationServices: the fused provider hands out the device's last known location.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {
	public static final Object API = new Object();
	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	public static class FusedLocationProviderApi {
		// Gives the listener the last GPS fix, else the last network fix; nothing if there is neither.
		public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
			LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			// At most one fix is sent, at once on the calling thread, and a missing permission
			// sends nothing, where the real API throws.
			try {
				location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null)
					location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (SecurityException e) {
			}
			if (location != null)
				listener.onLocationChanged(location);
		}
	}
}
