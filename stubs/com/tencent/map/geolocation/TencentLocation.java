// Stand-in for the Tencent location SDK, which can't run here: one fix from Android's LocationManager.
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocation {
	public static final int ERROR_OK = 0;

	private final Location location;
	private final String address;

	TencentLocation(Location location, String address) {
		this.location = location;
		this.address = address;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getAccuracy() {
		return location.getAccuracy();
	}

	public String getProvider() {
		return location.getProvider();
	}

	public String getAddress() {
		return address;
	}
}
