/*
 * Drives the order screens against the stub server. Setup requests go straight to the server as
 * the logged-in user; the screens are then started, rows are tapped to open detail screens, and
 * action buttons and dialogs are pressed. login must run before post, because post reads the
 * session's user id and login identifier from UCUtils. The list and detail helpers idle after
 * start, so rows and actions are laid out before tests read them by index or by label.
 */
package com.car.client.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.car.client.AppTest;
import com.car.client.R;
import com.car.client.constants.AppConstants;
import com.car.client.domain.response.CustomerOrder;
import com.car.client.utils.uc.UCUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Scanner;

/** The order list, an order's details with its actions, and a voice order's recording. */
public class OrdersTest extends AppTest {

	/** Setup only: posts to the server as the logged-in user. */
	JSONObject post(String path, Object... kv) throws Exception {
		// The cparam object carries the current session, so a request sent before login goes out
		// with whatever UCUtils holds at that time.
		JSONObject q = new JSONObject();
		q.put("cparam", JSON.parseObject("{\"userId\":" + UCUtils.getInstance().getUserid()
				+ ",\"loginIdentifier\":\"" + UCUtils.getInstance().getLonginIdentifier() + "\"}"));
		// kv holds alternating keys and values. An odd length throws on the last key. A null
		// value, such as voice for a text order, is left out of toJSONString by fastjson's
		// default.
		for (int i = 0; i < kv.length; i += 2)
			q.put((String) kv[i], kv[i + 1]);
		// setDoOutput makes the connection send the body as a POST.
		HttpURLConnection h = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		h.setDoOutput(true);
		// Closing the stream finishes the body before the reply is read.
		try (OutputStream out = h.getOutputStream()) {
			out.write(q.toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = h.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The "\A" delimiter makes the whole reply one token. An empty reply would make next()
			// throw.
			return JSON.parseObject(s.useDelimiter("\\A").next());
		}
	}

	/** Setup only: a 半日租 of 舒适型 from the given place, or a voice order when voice is given. */
	int order(String from, String voice) throws Exception {
		// A null voice picks the text endpoint. Every other field is fixed, so each order is the
		// same trip and differs only in its from address. The id is read from data.id of the
		// reply.
		return post(voice == null ? "/submitTextOrder.do" : "/submitVoiceOrder.do", "cityCode",
				"beijing_city", "serviceId", 3, "carCategoryId", 1, "fromAddress", from, "fromLatitude",
				39.865, "fromLongitude", 116.379, "bookTime", "2030-01-01 10:00", "customerName", "张三",
				"customerPhone", PHONE, "recordFileBase64Content", voice).getJSONObject("data").getIntValue("id");
	}

	static ListView rows(CopyOfMyOrderActivity list) {
		// The ListView is the second child of the R.id.listView container, not the container
		// itself.
		return (ListView) ((ViewGroup) list.findViewById(R.id.listView)).getChildAt(1);
	}

	static String row(ListView lv, int i, int id) {
		// getChildAt counts only laid-out rows, so i is counted from the first visible row, not
		// from the start of the data.
		return ((TextView) lv.getChildAt(i).findViewById(id)).getText().toString();
	}

	CopyOfMyOrderActivity list() throws Exception {
		final CopyOfMyOrderActivity list = start(CopyOfMyOrderActivity.class, null);
		// The header starts with 订单数 only once the count has come back. The 600 ms idle then lets
		// the first page fill the rows.
		waitFor(() -> text(list, R.id.dingdanshu).startsWith("订单数"));
		idleFor(600);
		return list;
	}

	/** Taps a row of the list and opens the detail screen it asks for. */
	OrderDetailActivity detail(final CopyOfMyOrderActivity list, int row) throws Exception {
		rows(list).getChildAt(row).performClick();
		// The click starts the detail screen asynchronously, so the test waits until the intent is
		// queued before taking it.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		OrderDetailActivity d = start(OrderDetailActivity.class, nextStarted(list));
		idleFor(600);
		return d;
	}

	static void clickAction(OrderDetailActivity d, String menu) {
		ViewGroup actions = (ViewGroup) d.findViewById(R.id.actions);
		// Every child whose label equals menu is clicked. If no label matches, nothing happens and
		// the assertions that follow fail.
		for (int i = 0; i < actions.getChildCount(); i++)
			if (((TextView) actions.getChildAt(i)).getText().toString().equals(menu))
				actions.getChildAt(i).performClick();
		idleFor(10);
	}

	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(10);
	}

	/**
	 * Waits for the next dialog (the one confirmed before is dismissed, the progress dialog of the
	 * request is not it) and returns its message.
	 */
	static String nextDialog() throws Exception {
		// The latest dialog must be showing and not the request's ProgressDialog. Otherwise the
		// confirmation just pressed, or the progress dialog, would be taken for the answer.
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void menuOpensTheListAndTheFooterLoadsTheNextPage() throws Exception {
		login(PHONE);
		// A cancelled voice order plus 11 text orders gives 12 orders. The list shows newest
		// first, so 地点11 leads and the voice order comes last.
		post("/cancelOrder.do", "jsonParam", "{\"orderId\":" + order(null, "AAEC") + "}");
		for (int i = 1; i <= 11; i++)
			order("地点" + i, null);
		firstLaunch(); // seeds the categories MainActivity needs
		MainActivity main = start(MainActivity.class, null);
		((ListView) main.findViewById(R.id.menuList)).getChildAt(2).performClick();
		final CopyOfMyOrderActivity list = start(CopyOfMyOrderActivity.class, nextStarted(main));
		waitFor(() -> "订单数:(12)".equals(text(list, R.id.dingdanshu)));
		final ListView lv = rows(list);
		// A page holds 10 orders, so 10 rows plus the footer make 11.
		assertEquals(11, lv.getAdapter().getCount()); // page 1 and the footer
		assertEquals("地点11", row(lv, 0, R.id.bofang));
		TextView status = (TextView) lv.getChildAt(0).findViewById(R.id.order_status);
		assertEquals("下单成功等待抢单", status.getText().toString());
		assertEquals(0xFF6AC434, ((ColorDrawable) status.getBackground()).getColor());
		lv.setSelection(9); // scrolls the footer into view (it is not selectable itself)
		// Page 2 brings the last 2 orders. Because that page is short, the footer is dropped: 10 +
		// 2 = 12.
		waitFor(() -> lv.getAdapter().getCount() == 12); // page 2, no footer
		// The last row must be laid out before it can be read from the visible children.
		lv.setSelection(11);
		idleFor(10);
		View voice = lv.getChildAt(lv.getChildCount() - 1);
		assertEquals("语音订单", ((TextView) voice.findViewById(R.id.bofang)).getText().toString());
		status = (TextView) voice.findViewById(R.id.order_status);
		assertEquals("订单取消", status.getText().toString());
		assertEquals(0xFF939393, ((ColorDrawable) status.getBackground()).getColor());

		final MyOrderActivity older = start(MyOrderActivity.class, null);
		waitFor(() -> "订单数:(12)".equals(text(older, R.id.dingdanshu)));
		final ListView olderRows = (ListView) older.findViewById(R.id.orderlist);
		assertEquals(11, olderRows.getAdapter().getCount()); // page 1 and the footer here too
		olderRows.setSelection(9);
		waitFor(() -> olderRows.getAdapter().getCount() == 12);
		// MyOrderActivity pages the same way. Item 10 is the oldest text order, 地点1, and item 11
		// is the voice order.
		assertEquals("地点1", ((CustomerOrder) olderRows.getAdapter().getItem(10)).fromAddress);
	}

	@Test
	public void detailOfAnAssignedOrderCallsPaysAndCancels() throws Exception {
		login(PHONE);
		int id = order("北京南站", null);
		// evalOrder makes a driver accept the order, so the detail screen has a driver and a plate
		// and shows three actions.
		post("/evalOrder.do", "id", id);
		CopyOfMyOrderActivity list = list();
		OrderDetailActivity d = detail(list, 0);
		assertEquals("舒适型", text(d, R.id.order_car_category));
		assertEquals("2030-01-01 10:00", text(d, R.id.order_book_time));
		assertEquals("张三", text(d, R.id.order_customer_name));
		assertEquals("王建国", text(d, R.id.siji));
		assertEquals("京A·12345", text(d, R.id.chepai));
		assertEquals("已抢单等待预授权", text(d, R.id.order_status));
		assertEquals(3, ((ViewGroup) d.findViewById(R.id.actions)).getChildCount());

		clickAction(d, "呼叫司机");
		// Calling the driver is asked first. Only the confirmation starts the ACTION_CALL to the
		// driver's number.
		confirm();
		Intent call = nextStarted(d);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13611110001", call.getDataString());

		clickAction(d, "立即支付");
		assertEquals(UCPayVouchersActivity.class.getName(), nextStarted(d).getComponent().getClassName());
		// The pay screen reads the order id from AppConstants.idid, so the detail screen must set
		// it before starting that screen.
		assertEquals(id, AppConstants.idid);

		// Paying left the detail screen, so the row is opened again.
		d = detail(list, 0);
		Intent shown = shadowOf(list).getNextStartedActivityForResult().intent;
		clickAction(d, "取消订单");
		confirm();
		assertEquals("订单已取消", nextDialog());
		// The first confirm sends the cancel. This second one dismisses the reply alert, after
		// which the screen sets RESULT_OK.
		confirm();
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals(Integer.valueOf(4), server.orderStatus(id));
		// Handing RESULT_OK to the list makes it reload, so row 0 then shows the cancelled status.
		shadowOf(list).receiveResult(shown, Activity.RESULT_OK, null);
		final ListView lv = rows(list);
		waitFor(() -> lv.getChildCount() > 0 && "订单取消".equals(row(lv, 0, R.id.order_status)));
	}

	@Test
	public void payingTheOlderOfTwoDispatchedOrdersShowsItsOwnAmount() throws Exception {
		login(PHONE);
		int older = order("北京南站", null); // 半日租: 350
		int newer = post("/submitTextOrder.do", "cityCode", "beijing_city", "serviceId", 4, "carCategoryId", 1,
				"fromAddress", "北京西站", "bookTime", "2030-01-01 10:00", "customerName", "张三",
				"customerPhone", PHONE).getJSONObject("data").getIntValue("id"); // 日租: 600
		post("/evalOrder.do", "id", older);
		post("/evalOrder.do", "id", newer);
		// Both orders are accepted and the newest is listed first, so row 1 is the older one.
		OrderDetailActivity d = detail(list(), 1);
		clickAction(d, "立即支付");
		final UCPayVouchersActivity pay = start(UCPayVouchersActivity.class, nextStarted(d));
		waitFor(() -> text(pay, R.id.money).length() > 0);
		// The pay screen shows 350 yuan, the older order's price, not the newer order's 600.
		assertEquals("350元", text(pay, R.id.money));
		idleFor(600);
		// On this screen the item_alipay row pays from the balance, as PaymentTest also shows.
		pay.findViewById(R.id.item_alipay).performClick();
		confirm();
		waitFor(() -> pay.isFinishing());
		assertEquals(Integer.valueOf(7), server.orderStatus(older));
		// The login balance of 1000 minus 350 gives 650.
		assertEquals("650", server.balance(PHONE));
	}

	@Test
	public void detailShowsWhatTheOrderHasAndARefusedCancel() throws Exception {
		login(PHONE);
		// done is accepted, paid from a balance of 1000 and completed with 25 km and 50 minutes.
		// It is the newer order, so it is row 0.
		int waiting = order("北京南站", null), done = order("北京西站", null);
		post("/evalOrder.do", "id", done);
		server.setBalance(PHONE, 1000);
		post("/balancePay.do", "id", done);
		server.completeOrder(done, 25, 50);
		CopyOfMyOrderActivity list = list();

		OrderDetailActivity d = detail(list, 0);
		assertEquals("订单完成", text(d, R.id.order_status));
		assertEquals("350元", text(d, R.id.pay_gongli));
		assertEquals("25公里", text(d, R.id.zonggongli));
		assertEquals("50分钟", text(d, R.id.zongshijian));
		assertEquals(View.VISIBLE, d.findViewById(R.id.ggo).getVisibility());
		// A completed order shows the ggo block and hides every action.
		assertEquals(View.GONE, d.findViewById(R.id.actions).getVisibility());

		d = detail(list, 1);
		assertEquals("无", text(d, R.id.siji));
		assertEquals("无", text(d, R.id.chepai));
		assertEquals(View.GONE, d.findViewById(R.id.ggo).getVisibility());
		// With no driver the order shows 无 twice and offers only the cancel action.
		assertEquals(1, ((ViewGroup) d.findViewById(R.id.actions)).getChildCount());
		server.completeOrder(waiting, 0, 0); // the trip ended while the screen was open
		clickAction(d, "取消订单");
		confirm();
		// The server now refuses the cancel. Its message is shown and the screen stays open.
		assertEquals("订单当前状态不能取消", nextDialog());
		assertFalse(d.isFinishing());
	}

	@Test
	public void voiceOrderRecordingIsDownloadedAndPlayed() throws Exception {
		login(PHONE);
		order(null, "IyFBTVIKAAEC");
		OrderDetailActivity d = detail(list(), 0);
		assertEquals(View.VISIBLE, d.findViewById(R.id.yuyinxiazai).getVisibility());
		// The relative path resolves against the working directory, where the app's /sdcard lands.
		File sdcard = new File("sdcard"), file = new File(sdcard, "cheche.amr"); // the device's /sdcard, as the app runs in /
		sdcard.mkdir();
		// voicePlayer is private, so it is read by reflection. Renaming the field breaks this
		// test.
		Field f = OrderDetailActivity.class.getDeclaredField("voicePlayer");
		f.setAccessible(true);
		final MediaPlayer player = (MediaPlayer) f.get(d);
		// EMULATE makes the shadow player react to calls in a wrong state instead of ignoring
		// them, so the first tap leaves it in IDLE.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		try {
			// a recording the player can't take is saved but not started
			d.findViewById(R.id.yuyinxiazai).performClick();
			waitFor(() -> file.exists());
			assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());

			// Registering media info, with a duration of 1000 and no preparation delay, for the
			// saved path lets prepare succeed, so the second tap reaches STARTED.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("sdcard/cheche.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
			d.findViewById(R.id.yuyinxiazai).performClick();
			waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
			// The saved file holds exactly the bytes that were sent base64-encoded with the order.
			assertArrayEquals(Base64.getDecoder().decode("IyFBTVIKAAEC"), Files.readAllBytes(file.toPath()));
		} finally {
			// Removing the file and the directory lets the next run start without them.
			file.delete();
			sdcard.delete();
		}
	}
}
