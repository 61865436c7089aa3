/*
 * Exercises the pay screen for an accepted order and the Alipay and UnionPay top-up screens
 * against the stub server. orderAwaitingPayment logs in, books an order, has it accepted and
 * stores its id in AppConstants.idid; the pay screen reads that field, since it is started without
 * an intent. Installed payment apps are faked through the shadow package manager.
 * MobileSecurePayer's test hook decides whether the secure payer answers paid, and the @After
 * resets it so one test's answer does not leak into the next.
 */
package com.car.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.appDemo4.MobileSecurePayer;
import com.car.client.AppTest;
import com.car.client.R;
import com.car.client.constants.AppConstants;
import com.car.client.utils.uc.UCUtils;
import com.car.client.view.InputView;
import com.car.client.view.ItemLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Paying an order (balance, UnionPay) and topping up (Alipay, UnionPay). */
public class PaymentTest extends AppTest {

	@After
	public void unpaid() {
		// A null hook brings back the payer's unpaid answer for the next test.
		MobileSecurePayer.setPaidForTest(null);
	}

	/** Setup only: books an order as the logged-in user and lets a driver accept it. */
	private int orderAwaitingPayment() throws Exception {
		login(PHONE);
		JSONObject r = post("/submitTextOrder.do", "{\"cityCode\":\"beijing_city\",\"serviceId\":3,"
				+ "\"carCategoryId\":1,\"customerName\":\"张三\",\"customerPhone\":\"" + PHONE
				+ "\",\"fromAddress\":\"国贸\",\"bookTime\":\"2030-01-01 10:00\"}");
		int id = r.getJSONObject("data").getIntValue("id");
		post("/evalOrder.do", "{\"id\":" + id + "}");
		// Status 2 confirms the server recorded the acceptance before the screens are opened.
		assertEquals(Integer.valueOf(2), server.orderStatus(id));
		AppConstants.idid = id; // as the order screens set it before opening the pay screen
		return id;
	}

	private JSONObject post(String path, String body) throws Exception {
		// The body is a complete JSON string. cparam is added to it, so a body that already has
		// cparam is overwritten.
		JSONObject q = JSON.parseObject(body);
		UCUtils uc = UCUtils.getInstance();
		q.put("cparam", JSON.parseObject("{\"userId\":" + uc.getUserid() + ",\"loginIdentifier\":\""
				+ uc.getLonginIdentifier() + "\"}"));
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(q.toJSONString().getBytes("UTF-8"));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		InputStream in = c.getInputStream();
		// Bytes are collected first and decoded together, so a multibyte character is never split.
		for (int n; (n = in.read()) >= 0;)
			b.write(n);
		return JSON.parseObject(b.toString("UTF-8"));
	}

	private static void click(Activity a, int id) {
		// The 600 ms idle lets the screen's pending loads finish before the tap.
		idleFor(600);
		a.findViewById(id).performClick();
	}

	private static void clickDialog(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idleFor(10);
	}

	private static String message(Dialog d) {
		// A dialog that is not an AlertDialog gives null, which never equals the awaited text.
		return d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
	}

	/** Waits for an alert showing that message (the progress dialog is an AlertDialog too). */
	private static void waitForAlert(String text) throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& text.equals(message(ShadowDialog.getLatestDialog())));
	}

	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = 1;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// Besides the package, a launcher activity is registered, so lookups for the app's
		// launchable entry find it.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		try {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addIntentFilterForActivity(main, launcher);
		} catch (Exception e) {
			// The shadow method's checked exception is turned into a test failure.
			throw new AssertionError(e);
		}
	}

	private static void typeAmount(Activity a, String amount) {
		((InputView) a.findViewById(R.id.amount_inputview)).getInputEditText().setText(amount);
		click(a, R.id.btn_top_up);
	}

	private static CharSequence amountError(Activity a) {
		return ((InputView) a.findViewById(R.id.amount_inputview)).getInputEditText().getError();
	}

	@Test
	public void amountDueThenBalancePay() throws Exception {
		int id = orderAwaitingPayment();
		server.setBalance(PHONE, 100);
		final UCPayVouchersActivity pay = start(UCPayVouchersActivity.class, null);
		final TextView money = (TextView) pay.findViewById(R.id.money);
		waitFor(() -> money.getText().length() > 0);
		// The accepted 半日租 order costs 350.
		assertEquals("350元", money.getText().toString());

		ShadowToast.reset();
		click(pay, R.id.item_alipay);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A balance of 100 is below 350. The toast gives both amounts and the screen stays open.
		assertEquals("余额不足：需支付350元，当前余额100元", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		server.setBalance(PHONE, 1000);
		click(pay, R.id.item_alipay);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> pay.isFinishing());
		assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Integer.valueOf(7), server.orderStatus(id));
		assertEquals("650", server.balance(PHONE));
		// 1000 − 350 leaves 650, and the 350 paid is counted as not yet invoiced.
		assertEquals("350", server.uninvoiced(PHONE));
	}

	@Test
	public void unionPayOrder() throws Exception {
		orderAwaitingPayment();
		final UCPayVouchersActivity pay = start(UCPayVouchersActivity.class, null);
		click(pay, R.id.item_uppay);
		waitForAlert("完成购买需要安装银联支付控件，是否安装？");
		// With no plugin, the install prompt's 确定 opens a download page whose type query is
		// securepayplugin.
		clickDialog(DialogInterface.BUTTON_NEGATIVE); // 确定: no plugin in the assets, so the download page
		Intent web = nextStarted(pay);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("securepayplugin", web.getData().getQueryParameter("type"));

		install("com.unionpay.uppay");
		click(pay, R.id.item_uppay);
		final Intent[] plugin = new Intent[1];
		waitFor(() -> (plugin[0] = nextStarted(pay)) != null);
		// Once the plugin package exists it is started directly, carrying the server's latest
		// transaction number as tn.
		assertEquals(server.lastTransaction(), plugin[0].getStringExtra("tn"));
		// A reply without pay_result neither finishes the screen nor fails.
		shadowOf(pay).receiveResult(plugin[0], Activity.RESULT_OK, new Intent()); // an answer with no extras
		assertFalse(pay.isFinishing());
		// cancel and fail show their toasts and leave the screen open. success comes last because
		// finishing cannot be undone.
		String[][] results = { { "cancel", "用户取消了支付" }, { "fail", "支付失败！" }, { "success", "支付成功！" } };
		for (String[] r : results) {
			shadowOf(pay).receiveResult(plugin[0], Activity.RESULT_OK, new Intent().putExtra("pay_result", r[0]));
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
			assertEquals(r[0].equals("success"), pay.isFinishing());
		}
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}

	@Test
	public void balanceAndTopUpChoice() throws Exception {
		login(PHONE);
		final UCVouchersActivity v = start(UCVouchersActivity.class, null);
		final ItemLayout balance = (ItemLayout) v.findViewById(R.id.item_account_balance);
		// After login the account balance shows ￥1000.
		waitFor(() -> "￥1000".equals(balance.getRightText()));
		click(v, R.id.item_alipay);
		assertEquals(UCAlipaytTopActivity.class.getName(), nextStarted(v).getComponent().getClassName());
		click(v, R.id.item_uppay);
		Intent up = nextStarted(v);
		assertEquals(UCUppaytTopActivity.class.getName(), up.getComponent().getClassName());
		shadowOf(v).receiveResult(up, Activity.RESULT_CANCELED, null);
		assertFalse(v.isFinishing());
		// A cancelled top-up keeps this screen open. A successful one finishes it and passes
		// RESULT_OK on.
		shadowOf(v).receiveResult(up, Activity.RESULT_OK, null);
		assertTrue(v.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
	}

	@Test
	public void alipayTopUp() throws Exception {
		login(PHONE);
		final UCAlipaytTopActivity top = start(UCAlipaytTopActivity.class, null);
		// Three decimals are refused with the amount-format error, and 49 with the pay-amount
		// error.
		typeAmount(top, "12.345");
		assertEquals(top.getString(R.string.uc_amount_error), amountError(top));
		typeAmount(top, "49");
		assertEquals(top.getString(R.string.uc_pay_amount_error), amountError(top));

		typeAmount(top, "100"); // no secure-pay app: the user is told, nothing is sent
		assertEquals("请先安装支付宝安全支付服务，安装后将继续付款。", message(ShadowDialog.getLatestDialog()));
		idleFor(100);
		// Without the secure-pay app, nothing reaches the server.
		assertNull(server.lastTransaction());

		install("com.alipay.android.app");
		// The package-added broadcast lets the screen carry on with the pending charge without
		// another tap.
		top.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.alipay.android.app")));
		waitFor(() -> top.aliPayResult != null); // the charge came back and went to the payer
		idleFor(100);
		assertFalse(top.isFinishing()); // the stand-in answered unpaid

		MobileSecurePayer.setPaidForTest("out_trade_no=\"x\"&sign_type=\"RSA\"&sign=\"AAAA\"");
		// A paid answer whose sign does not match the server's key is shown as a sign failure, and
		// the screen stays open.
		typeAmount(top, "100"); // paid, but not signed by the server's key
		waitForAlert(top.getString(R.string.check_sign_failed));
		assertFalse(top.isFinishing());

		// A paid answer with no sign fields is accepted and finishes the screen.
		MobileSecurePayer.setPaidForTest("out_trade_no=\"x\"");
		typeAmount(top, "100");
		waitFor(() -> top.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(top).getResultCode());
	}

	@Test
	public void unionPayTopUpSendsFen() throws Exception {
		login(PHONE);
		final UCUppaytTopActivity top = start(UCUppaytTopActivity.class, null);
		typeAmount(top, "50");
		waitForAlert("完成购买需要安装银联支付控件，是否安装？");
		assertTrue(server.settle(server.lastTransaction()));
		// Settling the transaction raises 1000 to 1050, so the server reads the amount the screen
		// sent as 50 yuan.
		assertEquals("1050", server.balance(PHONE));
	}

	@Test
	public void expiredSessionSendsNothing() throws Exception {
		login(PHONE);
		// Setting the expire time to now makes the session count as expired, so the screen warns
		// and sends no transaction.
		UCUtils.getInstance().saveExpireTime(String.valueOf(System.currentTimeMillis()));
		final UCUppaytTopActivity top = start(UCUppaytTopActivity.class, null);
		typeAmount(top, "60");
		idleFor(100);
		assertEquals("登录已过期，请重新登录！", message(ShadowDialog.getLatestDialog()));
		assertNull(server.lastTransaction());
	}
}
