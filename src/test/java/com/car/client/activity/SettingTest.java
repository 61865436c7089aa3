/*
 * Checks the settings screen's share action, the about rows that fetch text and show it in
 * WebActivity, and WebActivity's view client. data reads the expected text from the stub server's
 * data directory, so the assertions compare against the same file the server serves.
 */
package com.car.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.car.client.AppTest;
import com.car.client.R;
import com.car.client.compat.WebViewHelperSdk3;
import com.car.client.constants.AppConstants;
import com.car.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SettingTest extends AppTest {

	private static String data(String name) throws Exception {
		// The file is decoded as UTF-8, the same way the reply text arrives.
		return new String(Files.readAllBytes(new File(StubServer.DEFAULT_DATA, name).toPath()),
				StandardCharsets.UTF_8);
	}

	@Test
	public void shareOffersTheFixedTextThroughAChooser() {
		SettingActivity setting = start(SettingActivity.class, null);
		setting.findViewById(R.id.fenxiang).performClick();
		Intent chooser = nextStarted(setting);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The share is wrapped in a chooser. Its inner ACTION_SEND carries plain text with a fixed
		// opening.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我正在使用一款商务打车应用"));
	}

	@Test
	public void aboutRowsFetchOnceAndShowTheTextInTheWebView() throws Exception {
		SettingActivity setting = start(SettingActivity.class, null);
		setting.findViewById(R.id.guanyu).performClick();
		AboutActivity about = start(AboutActivity.class, nextStarted(setting));
		about.findViewById(R.id.il_register).performClick();
		Intent[] got = new Intent[1];
		waitFor(() -> (got[0] = nextStarted(about)) != null);
		assertEquals(WebActivity.class.getName(), got[0].getComponent().getClassName());
		String text = data("about_register.html");
		// The fetched text goes to WebActivity as an extra, not as a URL.
		assertEquals(text, got[0].getStringExtra(AppConstants.WEBVIEW_CONTENT));
		WebActivity web = start(WebActivity.class, got[0]);
		WebView view = (WebView) web.findViewById(R.id.webview);
		// WebActivity shows that text with loadDataWithBaseURL.
		assertEquals(text, shadowOf(view).getLastLoadDataWithBaseURL().data);

		// the second tap reuses the reply: no server needed
		server.stop();
		// With the server stopped, the second tap can only succeed from the reply kept after the
		// first fetch.
		idleFor(600);
		about.findViewById(R.id.il_register).performClick();
		assertEquals(text, nextStarted(about).getStringExtra(AppConstants.WEBVIEW_CONTENT));
	}

	@Test
	public void aboutShowsTheServersMessageOnAFailedReply() throws Exception {
		// a server whose data has no pay text answers a non-zero code
		File dir = Files.createTempDirectory("stub").toFile();
		// Only these three files are copied, so the new server has no pay text and answers with a
		// non-zero code.
		for (String f : new String[] { "categories.json", "places.tsv", "drivers.tsv" })
			Files.copy(new File(StubServer.DEFAULT_DATA, f).toPath(), new File(dir, f).toPath());
		server.stop();
		// Port 0 picks a free port. The car.server property points the app at the new server.
		server = new StubServer(dir.getPath()).start(0);
		System.setProperty("car.server", server.baseUrl());

		AboutActivity about = start(AboutActivity.class, null);
		about.findViewById(R.id.il_pay).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("暂无内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// After a failed reply only the server's message is shown, and no web screen starts.
		assertNull(nextStarted(about));
	}

	@Test
	public void webPageLoadsTheUrlAndKeepsLinksInside() {
		Intent intent = new Intent().putExtra(AppConstants.WEBVIEW_URL, server.baseUrl() + "/img/comfort.png");
		WebActivity web = start(WebActivity.class, intent);
		WebView view = (WebView) web.findViewById(R.id.webview);
		// A URL extra is loaded as a page instead of as data.
		assertEquals(server.baseUrl() + "/img/comfort.png", shadowOf(view).getLastLoadedUrl());
		WebViewClient client = shadowOf(view).getWebViewClient();
		assertTrue(client instanceof WebViewHelperSdk3.ViewClientSdk3);
		// false keeps links inside the WebView rather than handing them to another app.
		assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1/x"));
		client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1/x");
		// A load error shows the network error toast.
		assertEquals(web.getString(R.string.net_network_error), ShadowToast.getTextOfLatestToast());
	}
}
