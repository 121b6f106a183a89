/*
 * Checks SevSetting, the screen where the server address is typed. It shows the stored SysUrl,
 * saves the trimmed text on OK and starts LannetraOA, and saves an empty address without starting
 * anything. When Back is pressed in the address field it asks for confirmation, and Cancel there
 * only closes the dialog.
 */
package com.lannetra.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lannetra.Utils.SysConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SevSettingTest {

	@Test
	public void typedAddressIsKeptTrimmedAndOpensLannetraOA() {
		// Stored before the screen is built, so the field is filled from SysConfig.
		SysConfig.SetSysUrl(RuntimeEnvironment.getApplication(), "http://old.example/");
		SevSetting screen = Robolectric.buildActivity(SevSetting.class).setup().get();
		EditText address = screen.findViewById(R.id.edit_service);
		assertEquals("http://old.example/", address.getText().toString());

		// Leading and trailing spaces must be trimmed away before saving.
		address.setText("  http://oa.example/api  ");
		screen.findViewById(R.id.btn_ok).performClick();
		assertEquals("http://oa.example/api", SysConfig.GetSysUrl(screen).SysUrl);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(LannetraOA.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void emptyAddressKeepsAndStartsNothing() {
		SevSetting screen = Robolectric.buildActivity(SevSetting.class).setup().get();
		((EditText) screen.findViewById(R.id.edit_service)).setText("");
		screen.findViewById(R.id.btn_ok).performClick();
		// SysUrl reads back empty, and no activity is started.
		assertEquals("", SysConfig.GetSysUrl(screen).SysUrl);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void backOnTheAddressFieldAsksBeforeExitAndCancelCloses() {
		SevSetting screen = Robolectric.buildActivity(SevSetting.class).setup().get();
		// The key goes to the EditText itself, so the field's own key handling must raise the
		// dialog.
		screen.findViewById(R.id.edit_service).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定退出？", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idles so the dismissal triggered by the click completes before the check.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// Cancel must close only the dialog and not finish the screen.
		assertFalse(screen.isFinishing());
	}
}
