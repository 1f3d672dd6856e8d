/*
 * Feeds location events back into the owning LocationHelper's package-level lastLocation field.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class GpsLocationListener implements LocationListener {
	final LocationHelper owner;
	
	GpsLocationListener(LocationHelper locationHelper) {
		owner = locationHelper;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Null fixes are ignored, so the last good location is kept.
		if(location != null){
			owner.lastLocation = location;
		}	
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Clears the stored location, so getLastLocation returns null until a new fix or an enable
		// event.
		owner.lastLocation  = null;
	}

	@Override
	public void onProviderEnabled(String provider) {
		// On enable, seeds lastLocation from that provider's last known location if there is one.
		Location l = owner.locationManager.getLastKnownLocation(provider);
		if(l != null){
			owner.lastLocation = l;
		}	
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
