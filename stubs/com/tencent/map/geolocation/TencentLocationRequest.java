// Stand-in for the Tencent location SDK, which can't run here: how often and how much to locate.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	private int requestLevel;
	private long interval = 10000;
	private boolean allowDirection;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setRequestLevel(int requestLevel) {
		this.requestLevel = requestLevel;
		return this;
	}

	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public TencentLocationRequest setAllowDirection(boolean allowDirection) {
		this.allowDirection = allowDirection;
		return this;
	}

	long getInterval() {
		return interval;
	}
}
