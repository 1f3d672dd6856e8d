/*
 * Shares lastLocation and locationManager at package level with GpsLocationListener, which writes
 * the first and queries the second. The constructor both seeds and registers, so a value may be
 * present right after construction.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Tracks the latest device location. It is seeded from the best enabled provider and then kept
 * current by GPS updates until stopUpdates() is called.
 */
public class LocationHelper {
	Location lastLocation = null;
	LocationManager locationManager = null;
	private Context context = null;
	/**
	 * Built in the field initializer, before the constructor body runs, so it exists when
	 * requestLocationUpdates registers it.
	 */
	private LocationListener locationListener = new GpsLocationListener(this);
	
	public LocationHelper(Context context){
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String provider = selectProvider();
		if (provider != null) {
			lastLocation = locationManager.getLastKnownLocation(provider);
		}
		// Updates come at most every 2000 ms and only after 10 m of movement; the call needs
		// location permission and a thread with a Looper.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10f, locationListener);
	}
	
	public Location getLastLocation(){
		return lastLocation;
	}
	
	public void stopUpdates(){
		locationManager.removeUpdates(locationListener);
	}
	
	/**
	 * Asks for the best enabled provider with fine accuracy, altitude, low power and cost allowed;
	 * null when none is enabled, and then no seed is taken.
	 */
	private String selectProvider() {
		String provider = null;
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		provider = locationManager.getBestProvider(criteria, true);
		
		return provider;
	}

}
