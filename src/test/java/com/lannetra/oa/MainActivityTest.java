/*
 * Checks that MainActivity shows each location update in its status text while it is alive, and
 * ignores updates once it is destroyed. fix builds a GPS Location, passes it to Robolectric's
 * LocationManager shadow, and idles the main looper so the listeners run. The test grants fine
 * location, checks the latitude, longitude and source in the text, then destroys the activity and
 * asserts that a second update leaves the text unchanged.
 */
package com.lannetra.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static void fix(LocationManager manager, double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(location);
		// Idles so that the listener callback posted to the main looper has run before the text is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachFixIsShownUntilTheScreenIsDestroyed() {
		// Granted before setup, so the permission is already held when the activity starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		LocationManager manager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		TextView status = controller.get().findViewById(R.id.status);

		fix(manager, 31.2304, 121.4737);
		String shown = status.getText().toString();
		// Passing shown as the message prints the actual text if any of the three parts is
		// missing.
		assertTrue(shown, shown.contains("纬度=31.2304") && shown.contains("经度=121.4737") && shown.contains("来源=gps"));

		// After destroy, the second update at different coordinates must leave the text exactly as
		// it was.
		controller.pause().stop().destroy();
		fix(manager, 39.9042, 116.4074);
		assertEquals(shown, status.getText().toString());
	}
}
