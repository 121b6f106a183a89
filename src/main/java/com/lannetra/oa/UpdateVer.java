/*
 * Checks a server for a newer build of the app and, if the user agrees, downloads and installs it.
 * checkVer reads the version XML on a background thread, then moves to the main thread through
 * mHandler. There it compares versionCode with the installed code and either shows a toast or asks
 * the user. Agreeing runs downloadApk, which streams the APK into the app's files directory on
 * another thread and posts progress as it goes. On success, installApk hands the file to the
 * package installer through a FileProvider content URI. newVerCode and newVerName are written by
 * the reader thread and read only inside the runnable it posts afterwards.
 */
package com.lannetra.oa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lannetra.Utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * 检测更新：读取服务器上的版本文件（apk_version.xml），有新版本时提示下载安装
 * <pre>
 * &lt;update&gt;
 *     &lt;versionCode&gt;2&lt;/versionCode&gt;
 *     &lt;versionName&gt;1.1&lt;/versionName&gt;
 * &lt;/update&gt;
 * </pre>
 */
public class UpdateVer {
	/**
	 * getUriForFile needs a FileProvider registered under this authority, with a path that covers
	 * getFilesDir; otherwise it throws IllegalArgumentException.
	 */
	private static final String AUTHORITY = "com.lannetra.oa.files";
	private final String urlApk;
	private final String urlVer;
	private final Context mContext;
	/**
	 * Bound to the main looper, so runnables posted from the worker threads run where toasts,
	 * dialogs and startActivity are allowed.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Filled by readVersion; -1 and null mean the version file has not supplied them.
	 */
	private int newVerCode;
	private String newVerName;

	/**
	 * mContext is used for toasts, dialogs, the package manager and startActivity, so it must be
	 * able to show an AlertDialog.
	 */
	public UpdateVer(String urlApk, String urlVer, Context context) {
		this.urlApk = urlApk;
		this.urlVer = urlVer;
		this.mContext = context;
	}

	/**
	 * 在后台读取版本文件，再在界面线程上提示结果
	 */
	public void checkVer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network read and parsing stay off the main thread, because Android forbids
				// network access there.
				final boolean read = readVersion();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!read) {
							Toast.makeText(mContext, "检测更新失败", Toast.LENGTH_LONG).show();
						} else if (newVerCode > getVerCode()) {
							askUpdate();
						} else {
							Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}

	private boolean readVersion() {
		// Reset here so that a failed or partial read never keeps values from an earlier check.
		newVerCode = -1;
		newVerName = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlVer).openConnection();
			try (InputStream in = conn.getInputStream()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "utf-8");
				// Walks every parser event but reads only start tags named versionCode or
				// versionName, so other elements are ignored and a repeated tag keeps its last
				// value.
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type != XmlPullParser.START_TAG) {
						continue;
					}
					if ("versionCode".equals(parser.getName())) {
						// A non-numeric code throws NumberFormatException, which the catch below
						// turns into a failed read.
						newVerCode = Integer.parseInt(parser.nextText().trim());
					} else if ("versionName".equals(parser.getName())) {
						newVerName = parser.nextText().trim();
					}
				}
			} finally {
				// Runs whether parsing finished or threw, after the stream has been closed.
				conn.disconnect();
			}
		} catch (Exception e) {
			L.Show(5, "检测更新：===========>读取版本文件失败：" + e.toString());
			return false;
		}
		// Both tags must have appeared; for example, a file that has only versionName still fails.
		return newVerCode >= 0 && newVerName != null;
	}

	private int getVerCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			L.Show(5, "检测更新：===========>" + e.toString());
			return -1;
		}
	}

	private void askUpdate() {
		new AlertDialog.Builder(mContext)
				.setTitle("软件更新")
				.setMessage("发现新版本 " + newVerName + "，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downloadApk();
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private void downloadApk() {
		// Built and shown on the main thread, since the dialog's onClick runs there;
		// setCancelable(false) stops the user from dismissing it during the download.
		final ProgressDialog progress = new ProgressDialog(mContext);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setMessage("正在下载...");
		progress.setCancelable(false);
		progress.show();
		// Uses a fixed name in the app's private files directory, so each download overwrites the
		// previous file.
		final File apk = new File(mContext.getFilesDir(), "update.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(urlApk).openConnection();
					// getContentLength gives -1 when the server sends no length, and the
					// percentage then stays at 0.
					final int length = conn.getContentLength();
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
						byte[] buf = new byte[8192];
						int count = 0;
						for (int n; (n = in.read(buf)) > 0; ) {
							out.write(buf, 0, n);
							count += n;
							// 100L keeps the product as a long so it cannot overflow an int; for
							// example, 4096 of 16384 bytes gives 25.
							final int percent = length > 0 ? (int) (count * 100L / length) : 0;
							// Posts once per chunk, and each runnable captures its own percent
							// value.
							mHandler.post(new Runnable() {
								public void run() {
									progress.setProgress(percent);
								}
							});
						}
					} finally {
						conn.disconnect();
					}
					// Reached only when the copy and the disconnect both finished without an
					// exception.
					done = true;
				} catch (Exception e) {
					L.Show(5, "检测更新：===========>下载失败：" + e.toString());
				}
				// Copied into a final local so the posted runnable can read it.
				final boolean ok = done;
				mHandler.post(new Runnable() {
					public void run() {
						// The dialog is dismissed on both paths, before either installing or
						// showing the failure toast.
						progress.dismiss();
						if (ok) {
							installApk(apk);
						} else {
							Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uses a content URI instead of a file URI, because newer Android versions throw
		// FileUriExposedException when a file URI is passed to another app.
		intent.setDataAndType(FileProvider.getUriForFile(mContext, AUTHORITY, apk), "application/vnd.android.package-archive");
		// NEW_TASK allows starting from a context that is not an Activity, and READ_URI_PERMISSION
		// lets the installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}
}
