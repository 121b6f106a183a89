/*
 * Checks the whole start-up path under Robolectric. It resolves whichever activity the manifest
 * marks as the launcher and runs it through setup. It then asserts four things: the application
 * class, the start page loaded into OAActivity's static WebView, a registered push token, and the
 * OA_1.0 preference set to true.
 */
package com.lannetra.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does: the activity comes from the manifest's launch intent. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsOAActivityWithTheStartPage() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Follows the manifest instead of naming an activity; asSubclass throws ClassCastException
		// if the launcher component is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		String page = shadowOf(OAActivity.view).getLastLoadedUrl();
		System.out.println("started " + activity.getClass().getName() + ", loaded " + page);
		assertTrue(activity.getApplication() instanceof OAApplication);
		assertEquals("file:///android_asset/www/index.html", page);
		assertNotNull(XGPushConfig.getToken(context));
		// The preference is read with false as its default, so only a stored true passes.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("OA_1.0", false));
	}
}
