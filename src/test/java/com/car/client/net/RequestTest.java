/*
 * Checks the request layer under Robolectric through Probe, a BaseActivity that records the ext of
 * each reply it handles and counts network errors. Request.startRequest sends replies to the
 * screen's mHandler, so a reply reaches onMsgSearchComplete only when the main looper runs, and
 * the tests wait on these counters. The second test uses the gap between a reply arriving and
 * being handled to show that ADD_CANCELPRE drops the earlier one.
 */
package com.car.client.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.car.client.AppTest;
import com.car.client.R;
import com.car.client.activity.BaseActivity;
import com.car.client.domain.param.v2.CategoryParam;
import com.car.client.domain.response.v2.CategoryResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules every screen's requests rest on: where replies and failures go, ADD_CANCELPRE. */
public class RequestTest extends AppTest {
	/** A screen that notes what reaches it. */
	public static class Probe extends BaseActivity {
		/**
		 * ext is the tag passed to startRequest and handed back on param.ext, so each entry names
		 * the request it answers.
		 */
		final List<Object> replies = new ArrayList<Object>();
		int errors;

		@Override
		public boolean onMsgSearchComplete(NetworkParam param) {
			replies.add(param.ext);
			return true;
		}

		@Override
		public void onNetError(NetworkParam param, int code) {
			errors++;
			// The base handling is kept so its network-error toast still shows; the first test
			// checks it.
			super.onNetError(param, code);
		}

		void ask(Object ext, Request.RequestFeature... features) {
			CategoryParam p = new CategoryParam();
			p.cityCode = "beijing_city";
			Request.startRequest(p, ext, ServiceMap.GET_CATEGORIES, mHandler, features);
		}
	}

	@Test
	public void replyGoesToTheScreenAndFailuresToTheNetworkError() throws Exception {
		final Probe probe = start(Probe.class, null);
		probe.ask("ok");
		waitFor(() -> probe.replies.size() == 1);
		assertEquals("ok", probe.replies.get(0));

		// a reply that is not JSON, then no server at all
		System.setProperty("car.server", server.baseUrl() + "/img/comfort.png?");
		probe.ask("png");
		waitFor(() -> probe.errors == 1);
		// With the server stopped the connection itself fails, which must also end in onNetError
		// and not in a reply.
		server.stop();
		probe.ask("down");
		waitFor(() -> probe.errors == 2);
		assertEquals(1, probe.replies.size());
		assertEquals(probe.getString(R.string.net_network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addCancelPreDropsAnEarlierReplyNotYetDelivered() throws Exception {
		final Probe probe = start(Probe.class, null);
		probe.ask("first", Request.RequestFeature.ADD_CANCELPRE);
		// the first reply has arrived but the screen has not had it yet
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(Looper.getMainLooper()).isIdle()) {
			Thread.sleep(10);
		}
		probe.ask("second", Request.RequestFeature.ADD_CANCELPRE);
		waitFor(() -> probe.replies.size() == 1);
		// Extra idle time lets a late first reply show up, which the size check would catch.
		idleFor(100);
		assertEquals("second", probe.replies.get(0));
		assertEquals(1, probe.replies.size());
	}
}
