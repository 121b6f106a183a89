/*
 * Drives LannetraOA and UpdateVer under Robolectric against a local HTTP server. setUp starts the
 * server on a free loopback port: paths ending in .apk get the APK bytes, other paths get the
 * current version text, and empty text gives a 404. UpdateVer works on background threads, so
 * await polls while idling the main looper, which lets the posted toasts and dialogs appear. The
 * remaining tests call LannetraOA.view's WebViewClient and WebChromeClient directly to check the
 * error page, Back handling and the progress dialog.
 */
package com.lannetra.oa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LannetraOATest {
	/**
	 * Served for any .apk path; the download test compares update.apk with these bytes one by one.
	 */
	private static final byte[] APK = "a new version's package".getBytes(StandardCharsets.UTF_8);
	private HttpServer server;
	private String base;
	/**
	 * Response body for every path that is not an APK; the test thread writes it and the server
	 * thread reads it.
	 */
	private String version = "";
	private LannetraOA activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, and base is built from the address that was
		// actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().endsWith(".apk") ? APK : version.getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends no body, so an empty version gives a bare 404, and UpdateVer's
			// getInputStream then throws.
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		activity = Robolectric.buildActivity(LannetraOA.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Polls up to 500 times at 10 ms each, about 5 s, idling the main looper every round so
	 * runnables posted by UpdateVer's threads run. Fails if done never becomes true.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	private void checkVer(String versionFile) throws InterruptedException {
		version = versionFile;
		// Reset so that await waits for this check's toast, not one left over from an earlier
		// check.
		ShadowToast.reset();
		new UpdateVer(base + "/support/App_OAENT.apk", base + "/Mobile/apk_version.xml", activity).checkVer();
	}

	private static String versionFile(int code) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n  <versionCode>" + code
				+ "</versionCode>\n  <versionName>1." + code + "</versionName>\n</update>\n";
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		checkVer(versionFile(2));
		// versionFile(2) must beat the installed code, so UpdateVer asks, and its message must
		// contain versionName 1.2.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().contains("1.2"));
		// Clicking the positive button starts the download thread; the next await waits for the
		// install intent.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertArrayEquals(APK, Files.readAllBytes(new File(activity.getFilesDir(), "update.apk").toPath()));
		// The latest dialog is the download ProgressDialog, which must be dismissed before
		// installing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sameVersionSaysItIsTheLatestAndAnUnreadableFileThatTheCheckFailed() throws Exception {
		checkVer(versionFile(1));
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		// An empty body makes the server answer 404, so readVersion reports failure.
		checkVer("");
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("检测更新失败", ShadowToast.getTextOfLatestToast());

		// A non-numeric versionCode makes parseInt throw, which also counts as a failed check.
		checkVer("<update><versionCode>x</versionCode></update>");
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("检测更新失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void receivedErrorLoadsTheErrorPageWithItsTitle() {
		WebView view = LannetraOA.view;
		shadowOf(view).getWebViewClient().onPageStarted(view, "http://oa.example/", null);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the error page's title parameter must carry the
		// network-failure text.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "http://oa.example/");
		assertEquals("file:///android_asset/www/error.html?title=网络连接失败！", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void backOnHomeLoadsTheStartPageAndAPageLoadShowsProgress() {
		WebView view = LannetraOA.view;
		view.loadUrl("file:///android_asset/www/home.html");
		// Back is sent as a down and up pair; on home.html it must load the start page instead of
		// leaving.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("file:///android_asset/www/index.html", shadowOf(view).getLastLoadedUrl());

		view.loadUrl("file:///android_asset/www/home.html");
		// Progress below 100 must show a dialog, and 100 must hide it.
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 10);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress);
		assertTrue(progress.isShowing());
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		assertFalse(progress.isShowing());
		// A progress event from another WebView reopens the same dialog, so the handler does not
		// filter by view.
		shadowOf(view).getWebChromeClient().onProgressChanged(new WebView(activity), 10);
		assertTrue(progress.isShowing());
	}

	@Test
	public void oneBackOnTheStartPageKeepsTheAppOpen() {
		LannetraOA.view.loadUrl("file:///android_asset/www/index.html");
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		// Advances the main looper by two seconds so that anything the Back press scheduled within
		// that time runs before the test ends.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}
}
