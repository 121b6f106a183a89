/*
 * Shows the device's current position on screen. onCreate registers this activity for repeated
 * location updates, and each successful fix is formatted into the status text. onDestroy
 * unregisters, so no updates arrive afterwards.
 */
package com.lannetra.oa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class MainActivity extends Activity implements TencentLocationListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// mStatus must be bound before updates are requested, since onLocationChanged writes to
		// it.
		mStatus = findViewById(R.id.status);
		// 初始化定位管理接口
		mLocationManager = TencentLocationManager.getInstance(this);
		// 创建定位请求
		mLocationManager.requestLocationUpdates(
				TencentLocationRequest.create()
				.setRequestLevel(1).setInterval(500)
				.setAllowDirection(true),
				this);
		
	}



	private TencentLocationManager mLocationManager;
	private TencentLocation mLocation;
	private TextView mStatus;

	@Override
	public void onLocationChanged(TencentLocation location, int error,
			String reason) {
		// Failed fixes are ignored, leaving the previous text and mLocation unchanged.
		if (error == TencentLocation.ERROR_OK) {
			mLocation = location;
			StringBuilder sb = new StringBuilder();
			sb.append("(纬度=").append(location.getLatitude()).append(",经度=")
					.append(location.getLongitude()).append(",精度=")
					.append(location.getAccuracy()).append("), 来源=")
					.append(location.getProvider()).append(", 地址=")
					.append(location.getAddress());
			mStatus.setText(sb.toString());
			// 定位成功
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the location manager would keep a reference to the destroyed activity and
		// go on delivering updates to it.
		mLocationManager.removeUpdates(this);
	}

}
