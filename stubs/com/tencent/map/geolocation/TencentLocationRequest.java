// Stand-in for the Tencent location SDK, which can't run here: how often and how much to locate.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	private long interval = 10000;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	/** Android's LocationManager takes no level: the request keeps only its interval. */
	public TencentLocationRequest setRequestLevel(int requestLevel) {
		return this;
	}

	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	/**
	 * Ignored here; the SDK uses it to add heading data to fixes.
	 */
	public TencentLocationRequest setAllowDirection(boolean allowDirection) {
		return this;
	}

	long getInterval() {
		return interval;
	}
}
