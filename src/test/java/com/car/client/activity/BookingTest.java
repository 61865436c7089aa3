package com.car.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.car.client.AppTest;
import com.car.client.R;
import com.car.client.domain.response.Address;
import com.car.client.view.InputView;
import com.car.client.view.MDHMDatePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

/** Text orders of the four services, address search, time, contacts and price details. */
public class BookingTest extends AppTest {
	private MainActivity main;

	private Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return nextStarted(a);
	}

	/** Clicks the view and returns the intent it started for the given request code. */
	private static Intent forResult(Activity a, int id, int requestCode) {
		a.findViewById(id).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(requestCode, r.requestCode);
		return r.intent;
	}

	private static void waitForPickUp(final Activity a) throws Exception {
		waitFor(() -> !"正在获取当前位置…".equals(text(a, R.id.gowhere)));
	}

	/** Searches the picker for keyword and picks the result of that name; returns the picker. */
	private static SelectAddressActivity search(Intent in, Class<? extends SelectAddressActivity> cls,
			String keyword, final String name) throws Exception {
		SelectAddressActivity s = start(cls, in);
		((InputView) s.findViewById(R.id.key_list)).getInputEditText().setText(keyword);
		idleFor(600);
		s.findViewById(R.id.btn_search_list).performClick();
		final ListView list = (ListView) s.findViewById(R.id.listView);
		final int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; i < list.getCount(); i++)
				if (name.equals(((Address) list.getItemAtPosition(i)).name))
					at[0] = i;
			return at[0] >= 0;
		});
		shadowOf(list).performItemClick(at[0]);
		return s;
	}

	private static void answer(Activity caller, Intent request, Activity picker) {
		shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static MDHMDatePicker picker(View v) {
		if (v instanceof MDHMDatePicker)
			return (MDHMDatePicker) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			MDHMDatePicker p = picker(((ViewGroup) v).getChildAt(i));
			if (p != null)
				return p;
		}
		return null;
	}

	/** Opens the time dialog, steps the minute by step and confirms; returns the chosen time. */
	private static String pickTime(Activity a, int step) {
		a.findViewById(R.id.timeout).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		MDHMDatePicker p = picker(d.getWindow().getDecorView());
		((ViewGroup) p.getChildAt(3)).getChildAt(step > 0 ? 0 : 2).performClick();
		String shown = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(p.getCurrentCalendar().getTime());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	private static void passenger(Activity a, String name, String phone) {
		((TextView) a.findViewById(R.id.checheren)).setText(name);
		((TextView) a.findViewById(R.id.dianhuahaoma)).setText(phone);
	}

	@Test
	public void bookingButtonsOpenTheCheckedCategoryWithTheServicePrices() throws Exception {
		main = openMain();
		main.findViewById(R.id.btn2).performClick(); // 商务型
		Object[][] rows = { { R.id.banrizu, WenziEnsureActivity.class, 3, "半日租", "※  最低价380元,包含50公里，4小时" },
				{ R.id.rizu, WenziEnsureActivity.class, 4, "日租", "※  最低价700元,包含100公里，8小时" },
				{ R.id.jiesongji, JiesongjiActivity.class, 1, "接送机", "※  最低价220元,包含30公里，1小时" },
				{ R.id.suijiaosuidao, JiesongjiActivity.class, 2, "随叫随到", "※ 25元/半小时+5元/公里（全程最低消费50元）" } };
		for (Object[] r : rows) {
			Intent in = click(main, (Integer) r[0]);
			assertEquals(((Class<?>) r[1]).getName(), in.getComponent().getClassName());
			assertEquals(r[2], in.getIntExtra("serviceId", 0));
			@SuppressWarnings("unchecked")
			Activity a = start((Class<Activity>) r[1], in);
			assertEquals(r[3], text(a, R.id.top_text));
			assertEquals("商务型", text(a, R.id.chexing));
			assertEquals(r[4], text(a, R.id.qibu));
		}
	}

	@Test
	public void bookingButtonWithoutCategoryReplySaysNetworkError() throws Exception {
		server.stop();
		firstLaunch();
		main = start(MainActivity.class, null);
		waitFor(() -> "网络错误，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(click(main, R.id.banrizu));
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickUpIsTheDeviceLocationOrAPlaceFromHistoryOrSearch() throws Exception {
		setLocation(39.908491, 116.459958); // 国贸
		main = openMain();
		final WenziEnsureActivity w = start(WenziEnsureActivity.class, click(main, R.id.banrizu));
		waitForPickUp(w);
		assertEquals("当前位置", text(w, R.id.gowhere));

		Intent in = forResult(w, R.id.gowhere, 13);
		SelectAddressActivity s = start(SelectAddressActivity.class, in);
		ListView list = (ListView) s.findViewById(R.id.listView);
		assertEquals(4, list.getCount());
		assertEquals("南苑机场", ((Address) list.getItemAtPosition(0)).name);
		s.findViewById(R.id.btn_search_list).performClick();
		assertEquals("请输入搜索关键字", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		s = search(in, SelectAddressActivity.class, "站", "北京站");
		assertEquals(13, shadowOf(s).getResultCode());
		answer(w, in, s);
		assertEquals("北京站", text(w, R.id.gowhere));

		// history: five at most, newest first
		search(in, SelectAddressActivity.class, "西单", "西单");
		list = (ListView) start(SelectAddressActivity.class, in).findViewById(R.id.listView);
		assertEquals(5, list.getCount());
		assertEquals("西单", ((Address) list.getItemAtPosition(0)).name);
		assertEquals("北京站", ((Address) list.getItemAtPosition(1)).name);
		assertEquals("首都机场T2航站楼", ((Address) list.getItemAtPosition(4)).name);
	}

	@Test
	public void destinationGivesTheEstimateAndAnOrder() throws Exception {
		setLocation(39.908491, 116.459958); // 国贸
		main = openMain();
		final JiesongjiActivity j = start(JiesongjiActivity.class, click(main, R.id.suijiaosuidao));
		waitForPickUp(j);
		Intent in = forResult(j, R.id.towhere, 14);
		assertEquals(0, ((ListView) start(Select1AddressActivity.class, in).findViewById(R.id.listView)).getCount());
		SelectAddressActivity s = search(in, Select1AddressActivity.class, "颐和园", "颐和园");
		assertEquals(14, shadowOf(s).getResultCode());
		answer(j, in, s);
		assertEquals("颐和园", text(j, R.id.towhere));
		// 25 km, 50 min on demand: 25 x 4 + 2 x 20
		waitFor(() -> "140元".equals(text(j, R.id.yuehuafei_xianshi)));
		assertEquals("颐和园",
				((Address) ((ListView) start(Select1AddressActivity.class, in).findViewById(R.id.listView))
						.getItemAtPosition(0)).name);

		login(PHONE);
		passenger(j, "张三", "13800138001");
		pickTime(j, 1);
		j.findViewById(R.id.entrue).performClick();
		waitFor(() -> j.isFinishing());
		Intent sent = nextStarted(j);
		assertEquals(SendOrderActivity.class.getName(), sent.getComponent().getClassName());
		assertEquals(server.lastOrderId(), sent.getIntExtra("id", 0));
	}

	@Test
	public void timeStaysBetweenNowAndAYearAhead() throws Exception {
		main = openMain();
		WenziEnsureActivity w = start(WenziEnsureActivity.class, click(main, R.id.banrizu));
		String before = pickTime(w, -1);
		assertEquals("预约时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
		assertEquals(before, text(w, R.id.timeout)); // the minute back was refused
		String later = pickTime(w, 1);
		assertTrue(later.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals(later, text(w, R.id.timeout));
	}

	@Test
	public void contactFillsNameAndFormattedPhone() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		main = openMain();
		WenziEnsureActivity w = start(WenziEnsureActivity.class, click(main, R.id.banrizu));
		Intent pick = forResult(w, R.id.lianxiren, 10);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		shadowOf(w).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("李四", text(w, R.id.checheren));
		assertEquals("13912345678", text(w, R.id.dianhuahaoma));
	}

	/** The device's address book: contact 7, 李四, with one number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getPath().startsWith("/contacts/7")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME });
				c.addRow(new Object[] { 7, "李四" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			if (args != null && "7".equals(args[0]))
				c.addRow(new Object[] { "+86 139-1234-5678" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void submitChecksInOrderThenSendsTheOrder() throws Exception {
		setLocation(31.2304, 121.4737); // no known place near
		main = openMain();
		final WenziEnsureActivity w = start(WenziEnsureActivity.class, click(main, R.id.banrizu));
		waitForPickUp(w);
		assertEquals("附近没有可识别的地址", text(w, R.id.gowhere));
		assertEquals(LoginActivity.class.getName(), click(w, R.id.entrue).getComponent().getClassName());
		login(PHONE);
		String[] toasts = { "请输入正确的乘车人与11位手机号码", "请输入预约时间", "地址正在获取，请稍后" };
		for (int i = 0; i < toasts.length; i++) {
			if (i == 1)
				passenger(w, "张三", "138-0013-8001");
			if (i == 2)
				pickTime(w, 1);
			w.findViewById(R.id.entrue).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		Intent in = forResult(w, R.id.gowhere, 13);
		SelectAddressActivity s = start(SelectAddressActivity.class, in);
		shadowOf((ListView) s.findViewById(R.id.listView)).performItemClick(0);
		answer(w, in, s);
		w.findViewById(R.id.entrue).performClick();
		waitFor(() -> w.isFinishing());
		Intent sent = nextStarted(w);
		assertEquals(SendOrderActivity.class.getName(), sent.getComponent().getClassName());
		assertEquals(server.lastOrderId(), sent.getIntExtra("id", 0));
		assertEquals(2, sent.getIntExtra("driverNum", 0)); // the two free 舒适型 drivers
	}

	@Test
	public void priceDetailShowsTheCityPrices() throws Exception {
		main = openMain();
		WenziEnsureActivity w = start(WenziEnsureActivity.class, click(main, R.id.banrizu));
		final PriceInfoActivity p = start(PriceInfoActivity.class, click(w, R.id.xiangqing));
		waitFor(() -> text(p, R.id.tv_price_info).contains("半日租：起步价350元，含50公里、240分钟"));
	}
}
