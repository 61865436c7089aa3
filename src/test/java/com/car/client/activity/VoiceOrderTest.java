/*
 * Drives the voice order path under Robolectric: a long press on the main screen's voice button
 * starts a recording and a lone touch-up ends it. A long enough recording opens EnsureActivity
 * with the file's path in "voice_path". That screen's replay button plays the file through
 * MediaPlayer, and its confirm button sends the order with the current fix to the test server,
 * whose stored voice is compared with the file's bytes. The player is caught with a
 * ShadowMediaPlayer create listener, which has to be set before the screen starts.
 * AppConstants.lat and lon are static state that the tests write to steer the screen's location
 * check.
 */
package com.car.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.car.client.AppTest;
import com.car.client.R;
import com.car.client.constants.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Voice orders: hold the main screen's voice button, release, check and send the recording. */
public class VoiceOrderTest extends AppTest {
	/**
	 * Set by voiceButton(), so nextStarted(main) asks the screen whose button was pressed.
	 */
	private MainActivity main;

	private View voiceButton() throws Exception {
		main = openMain();
		return main.findViewById(R.id.btn_yuyin);
	}

	/**
	 * performLongClick stands for the press, so only an ACTION_UP with all-zero times and
	 * coordinates is sent; the tests rely on the button acting on the up event alone.
	 */
	private static void release(View button) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void shortRecordingIsRefused() throws Exception {
		View button = voiceButton();
		// The release comes straight after the long click, so almost no time is recorded: the
		// screen shows a toast and starts nothing, as the null from nextStarted shows.
		button.performLongClick();
		release(button);
		assertEquals("录音时间太短！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(main));
	}

	@Test
	public void missingRecordingIsNeitherPlayedNorSent() throws Exception {
		// No main screen is opened in this test, so nothing but these assignments gives the screen
		// a fix.
		login(PHONE);
		AppConstants.lat = 39.908491; // the fix that the main screen's location client stores
		AppConstants.lon = 116.459958;
		// The one-element array lets the lambda hand the shadow out; player[0] is read right after
		// start(), so EnsureActivity makes its player while starting.
		final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
		EnsureActivity e = start(EnsureActivity.class, new Intent().putExtra("qibujia", "330")
				.putExtra("voice_path", new File("gone.amr").getAbsolutePath()));
		// EMULATE makes calls in a wrong state act as on a device (error state) instead of being
		// ignored, so a bad start would not pass unseen.
		player[0].setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		e.findViewById(R.id.yuyinchongtin).performClick();
		// Still IDLE, neither started nor in error: the missing file was never played.
		assertEquals(ShadowMediaPlayer.State.IDLE, player[0].getState());

		((TextView) e.findViewById(R.id.checheren)).setText("张三");
		((TextView) e.findViewById(R.id.dianhuahaoma)).setText("13800138001");
		// The latest dialog is kept so that a progress dialog opened by a request would show up as
		// a different object.
		Dialog before = ShadowDialog.getLatestDialog();
		e.findViewById(R.id.entrue).performClick();
		idleFor(10);
		assertEquals("内部错误", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog()); // no request, so no progress dialog
	}

	@Test
	public void recordingIsReplayedAndSentWithTheLocation() throws Exception {
		setLocation(39.908491, 116.459958);
		View button = voiceButton();
		button.performLongClick();
		Thread.sleep(3100); // the recorder's clock is the real one
		release(button);
		Intent in = nextStarted(main);
		assertEquals(EnsureActivity.class.getName(), in.getComponent().getClassName());
		String path = in.getStringExtra("voice_path");
		File file = new File(path);
		// Robolectric's MediaRecorder writes no file, so the test writes the recording itself at
		// the path the screen passed on; the bytes begin with the AMR file header.
		byte[] sound = { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3, 4 }; // what the microphone recorded
		try {
			Files.write(file.toPath(), sound);
			// ShadowMediaPlayer refuses a data source it has no media info for; this one lasts
			// 3000 ms with no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
			final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
			ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
			login(PHONE);
			final EnsureActivity e = start(EnsureActivity.class, in);
			assertEquals("舒适型", ((TextView) e.findViewById(R.id.chexing)).getText().toString());

			e.findViewById(R.id.yuyinchongtin).performClick();
			assertEquals(DataSource.toDataSource(path), player[0].getDataSource());
			assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

			((TextView) e.findViewById(R.id.checheren)).setText("张三");
			((TextView) e.findViewById(R.id.dianhuahaoma)).setText("13800138001");
			// Zero for both coordinates counts as having no fix.
			AppConstants.lat = AppConstants.lon = 0; // no fix yet
			e.findViewById(R.id.entrue).performClick();
			assertEquals("位置获取失败", ShadowToast.getTextOfLatestToast());

			// idleFor gives the new fix time to arrive before the second press.
			setLocation(39.908491, 116.459958);
			idleFor(10);
			e.findViewById(R.id.entrue).performClick();
			// The screen finishes once the order is accepted, and only then is the started intent
			// read.
			waitFor(() -> e.isFinishing());
			Intent sent = nextStarted(e);
			assertEquals(SendOrderActivity.class.getName(), sent.getComponent().getClassName());
			assertEquals(server.lastOrderId(), sent.getIntExtra("id", 0));
			// Whitespace is stripped from the stored voice so the check does not depend on how the
			// Base64 text was wrapped on the way.
			assertEquals(Base64.encodeToString(sound, Base64.NO_WRAP),
					server.orderVoice(server.lastOrderId()).replaceAll("\\s", ""));
		} finally {
			// The recording is removed even when an assertion fails, so no file is left behind for
			// other tests.
			file.delete();
		}
	}
}
