/*
 * Drives the upgrade flow. The server is told a newer version exists, the main screen's version
 * check opens UpgradeActivity, and the tests press download, pause, resume and cancel while
 * watching the DownloadTask thread, the progress text, the notification and the saved file. A
 * DownloadData built for the same url and version gives the save path and the recorded size, so
 * tests use it to seed or inspect a partial download. holdDownloads on the server keeps a download
 * open so that a pause arrives before it ends.
 */
package com.car.client.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.car.client.AppTest;
import com.car.client.R;
import com.car.client.domain.response.UpgradeInfo;
import com.car.client.net.DownloadData;
import com.car.client.utils.DataUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class UpgradeTest extends AppTest {
	/**
	 * The file the stub server offers as the new version, which downloads are compared against.
	 */
	private static final File APK = new File("stubs/server/data/upgrade.apk");
	private MainActivity main;

	/** The splash seeds the categories, then the main screen's version check opens the upgrade. */
	private Intent versionCheck(boolean force) throws Exception {
		// Version 2, named 2.0, with notes. force decides whether the force block shows and
		// whether leaving quits the main screen.
		server.setLatestVersion(2, "2.0", "修复若干问题", force);
		firstLaunch();
		main = start(MainActivity.class, null);
		Intent[] got = new Intent[1];
		// Intents other than UpgradeActivity are skipped while waiting, since each nextStarted
		// call removes one.
		waitFor(() -> (got[0] = nextStarted(main)) != null
				&& got[0].getComponent().getClassName().equals(UpgradeActivity.class.getName()));
		return got[0];
	}

	private static void download(UpgradeActivity up) {
		ListView list = (ListView) up.findViewById(R.id.listAddress);
		// The first address row is built through the adapter rather than read from the list, so
		// its button can be clicked even before layout.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_download).performClick();
	}

	private static void waitDownloadStopped() throws Exception {
		// Downloads run on a thread named DownloadTask. None alive means the download has stopped.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().equals("DownloadTask")));
	}

	/** A partly downloaded file for the offered url: n zero bytes (the server's file has none there). */
	private File partial(int n) throws Exception {
		// n zero bytes go at the recorded save path, so a resumed download must append after them.
		File f = new DownloadData(server.downloadUrl(), "2.0", RuntimeEnvironment.getApplication()).savefile;
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[n]);
		}
		return f;
	}

	@Test
	public void newerVersionDownloadsWithProgressAndInstalls() throws Exception {
		Intent intent = versionCheck(false);
		UpgradeInfo info = (UpgradeInfo) intent.getSerializableExtra("upgradeInfo");
		assertEquals(server.downloadUrl(), info.upgradeAddress.get(0).url);
		UpgradeActivity up = start(UpgradeActivity.class, intent);
		assertEquals("修复若干问题", text(up, R.id.txtInfo));
		assertEquals(View.GONE, up.findViewById(R.id.ll_force).getVisibility());

		download(up);
		assertEquals(View.VISIBLE, up.findViewById(R.id.ll_upgradeManager).getVisibility());
		// Waiting on the thread without running the main looper keeps every progress message
		// queued for the loop below.
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("DownloadTask")))
			Thread.sleep(20);
		// the progress messages one by one: the screen and the notification follow them
		NotificationManager nm = (NotificationManager) up.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		int seen = 0;
		while (!looper.isIdle()) {
			// Running one task at a time checks that, after each progress message, the
			// notification text equals the screen's text.
			looper.runOneTask();
			Notification n = shadowOf(nm).getNotification(UpgradeActivity.NOTIFICATION_UPGRADE);
			if (n != null) {
				View v = n.contentView.apply(up, null);
				assertEquals(text(up, R.id.txtProgress), ((TextView) v.findViewById(R.id.txtProgress)).getText());
				seen++;
			}
		}
		assertTrue(seen > 0);
		assertEquals("100%", text(up, R.id.txtProgress));
		assertEquals(up.getString(R.string.setup), text(up, R.id.btnStartOrPause));
		// The notification is removed once the download completes.
		assertNull(shadowOf(nm).getNotification(UpgradeActivity.NOTIFICATION_UPGRADE));

		Intent install = nextStarted(up);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(APK.toPath()), Files.readAllBytes(file.toPath()));
		// Draining the queue shows the install intent was started only once.
		for (Intent i; (i = nextStarted(up)) != null;) // started once
			assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));

		up.onBackPressed();
		// Leaving a non-forced upgrade reports RESULT_OK and leaves the main screen running.
		assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
		assertFalse(main.isFinishing());
	}

	@Test
	public void pausedDownloadResumesWithRange() throws Exception {
		Intent intent = versionCheck(false);
		File file = partial(10000);
		UpgradeActivity up = start(UpgradeActivity.class, intent);
		// the server holds the file back so that each pause comes before the download ends
		server.holdDownloads(true);
		download(up); // goes on from byte 10000
		View sp = up.findViewById(R.id.btnStartOrPause);
		sp.performClick();
		// Pausing flips the button to the start label.
		assertEquals(up.getString(R.string.download_start), text(up, R.id.btnStartOrPause));
		server.holdDownloads(false);
		waitDownloadStopped();
		server.holdDownloads(true);
		sp.performClick();
		// Resuming shows the pause label. The next click pauses again before the server lets go.
		assertEquals(up.getString(R.string.download_pause), text(up, R.id.btnStartOrPause));
		sp.performClick();
		server.holdDownloads(false);
		waitDownloadStopped();
		// opened again, the screen takes up the recorded download by itself
		up.finish();
		// Reopened, the screen takes up the recorded download by itself and completes it to 100%.
		UpgradeActivity again = start(UpgradeActivity.class, intent);
		waitFor(() -> text(again, R.id.txtProgress).equals("100%"));
		assertEquals(Uri.fromFile(file), nextStarted(again).getData());
		byte[] apk = Files.readAllBytes(APK.toPath());
		byte[] got = Files.readAllBytes(file.toPath());
		assertArrayEquals(new byte[10000], Arrays.copyOf(got, 10000));
		// The first 10000 bytes stay zero and the rest equals the apk from byte 10000. The file
		// was never rewritten from the start, so each request went on from the recorded size.
		assertArrayEquals(Arrays.copyOfRange(apk, 10000, apk.length), Arrays.copyOfRange(got, 10000, got.length));
	}

	@Test
	public void downloadPausedBeforeTheAnswerLeavesNothingAndResumesWhole() throws Exception {
		Intent intent = versionCheck(false);
		UpgradeActivity up = start(UpgradeActivity.class, intent);
		server.holdDownloads(true);
		download(up);
		View sp = up.findViewById(R.id.btnStartOrPause);
		sp.performClick(); // paused while the server has not answered
		server.holdDownloads(false);
		waitDownloadStopped();
		DownloadData left = new DownloadData(server.downloadUrl(), "2.0", up);
		// A pause before any answer leaves no file and a recorded size of 0.
		assertFalse(left.savefile.exists());
		assertEquals(0, left.filesize);

		sp.performClick();
		waitFor(() -> text(up, R.id.txtProgress).equals("100%"));
		File file = new File(nextStarted(up).getData().getPath());
		// Resuming then downloads the whole file.
		assertArrayEquals(Files.readAllBytes(APK.toPath()), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void failedDownloadCanBeCancelledAndForcedUpgradeQuits() throws Exception {
		Intent intent = versionCheck(true);
		File file = partial(10000);
		String url = server.downloadUrl();
		UpgradeActivity up = start(UpgradeActivity.class, intent);
		assertEquals(View.VISIBLE, up.findViewById(R.id.ll_force).getVisibility());
		// With the server stopped the download fails, and the button falls back to the start
		// label.
		server.stop();
		download(up);
		waitFor(() -> text(up, R.id.btnStartOrPause).equals(up.getString(R.string.download_start)));

		up.findViewById(R.id.btnCancleDownload).performClick();
		assertFalse(file.exists());
		// Cancelling deletes the file, sets the url_for_upgrade preference to the empty string and
		// resets the recorded size to 0.
		assertEquals("", DataUtils.getPreferences("url_for_upgrade", "x"));
		assertEquals(0, new DownloadData(url, "2.0", up).filesize);
		assertEquals(View.VISIBLE, up.findViewById(R.id.ll_list).getVisibility());

		up.onBackPressed();
		// Leaving a forced upgrade finishes both the upgrade screen and the main screen.
		assertTrue(up.isFinishing());
		assertTrue(main.isFinishing());
	}
}
