// Stand-in for the Tencent location SDK, which can't run here (its classes fail the verifier and it
// needs an Android-only native library): hands each request on to Android's LocationManager.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
	private static TencentLocationManager instance;

	private final Context context;
	private final LocationManager locationManager;
	private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

	private TencentLocationManager(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new TencentLocationManager(context.getApplicationContext());
		}
		return instance;
	}

	/** Returns 0 once the request is handed on, 1 when the device has no location provider. */
	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		removeUpdates(listener);
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// Every fix is reported with ERROR_OK, so failures never reach the listener,
				// whereas the SDK reports them through a nonzero error code.
				listener.onLocationChanged(new TencentLocation(location, addressOf(location)), TencentLocation.ERROR_OK, "OK");
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusUpdate(provider, status, null);
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		boolean any = false;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.getProvider(provider) != null) {
				locationManager.requestLocationUpdates(provider, request.getInterval(), 0, forward, Looper.getMainLooper());
				any = true;
			}
		}
		if (!any) {
			// Only 0 or 1 comes back here; the SDK has further codes, such as for a bad key or a
			// failed native library load.
			return 1;
		}
		listeners.put(listener, forward);
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}

	private String addressOf(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
				return found.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			// no address for this fix
		}
		return null;
	}
}
