/*
 * Tests the invoice screen. post() sends JSON straight to the test server with the logged-in
 * user's session in cparam, and paidOrder() uses it to create one paid 160-yuan order. open()
 * waits until the uninvoiced sum is shown, and submit() presses the button and checks the toast.
 * Fields are checked in order: content, title, address, then type, each refusal naming the first
 * one missing. A screen opened before an invoice keeps its old sum, and the server refuses it.
 */
package com.car.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.car.client.AppTest;
import com.car.client.R;
import com.car.client.utils.uc.UCUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class MyFapiaoActivityTest extends AppTest {

	/** Posts a request to the stand-in server as the logged-in user and returns its data. */
	private JSONObject post(String path, Object... kv) throws Exception {
		JSONObject q = new JSONObject();
		// kv holds alternating keys and values; an odd count throws when kv[i + 1] is read.
		for (int i = 0; i < kv.length; i += 2)
			q.put((String) kv[i], kv[i + 1]);
		UCUtils uc = UCUtils.getInstance();
		JSONObject c = new JSONObject();
		c.put("userId", Integer.valueOf(uc.getUserid()));
		c.put("loginIdentifier", uc.getLonginIdentifier());
		q.put("cparam", c);
		HttpURLConnection h = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		h.setDoOutput(true);
		try (OutputStream out = h.getOutputStream()) {
			out.write(q.toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = h.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The delimiter \A turns the whole body into a single token, so next() returns the
			// full response.
			JSONObject r = JSON.parseObject(s.useDelimiter("\\A").next());
			// Any nonzero code fails the test, with the whole reply as its message.
			assertEquals(r.toJSONString(), 0, r.getJSONObject("bstatus").getIntValue("code"));
			return r.getJSONObject("data");
		}
	}

	/** An airport transfer (160 yuan) taken by a driver and paid from the balance. */
	private void paidOrder() throws Exception {
		// The id of the new order feeds the evaluation and the balance payment that follow.
		int id = post("/submitTextOrder.do", "cityCode", "beijing_city", "carCategoryId", 1, "serviceId", 1,
				"customerName", "张三", "customerPhone", PHONE, "fromAddress", "首都机场T3",
				"bookTime", "2030-01-01 10:00").getIntValue("id");
		post("/evalOrder.do", "id", id, "lastFlag", 0);
		post("/balancePay.do", "id", id);
	}

	private MyFapiaoActivity open() throws Exception {
		final MyFapiaoActivity f = start(MyFapiaoActivity.class, null);
		waitFor(() -> ((TextView) f.findViewById(R.id.fapiaojiea)).getText().length() > 0);
		return f;
	}

	private void submit(MyFapiaoActivity f, String toast) {
		idleFor(600);
		f.findViewById(R.id.lijijichu).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void fill(MyFapiaoActivity f) {
		f.findViewById(R.id.fapiaoneirong).performClick();
		// Picks the first content item, so fill() sets all four fields that submit checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) f.findViewById(R.id.fapiaotaitou)).setText("张三");
		((EditText) f.findViewById(R.id.youjidizhi)).setText("北京市东城区2号");
		((RadioButton) f.findViewById(R.id.radiobtn1)).setChecked(true);
	}

	@Test
	public void invoiceChecksEachFieldThenSendsTheUninvoicedSum() throws Exception {
		login(PHONE);
		MyFapiaoActivity none = open();
		assertEquals("0元", ((TextView) none.findViewById(R.id.fapiaojiea)).getText().toString());
		assertFalse(none.findViewById(R.id.lijijichu).isEnabled());

		paidOrder();
		// Both screens open before the invoice is issued, so both show 160元.
		final MyFapiaoActivity f = open(), second = open();
		assertEquals("160元", ((TextView) f.findViewById(R.id.fapiaojiea)).getText().toString());
		assertTrue(f.findViewById(R.id.lijijichu).isEnabled());
		submit(f, "请点击选择发票内容");
		f.findViewById(R.id.fapiaoneirong).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("信息服务费", ((TextView) f.findViewById(R.id.fapiaoneirong)).getText().toString());
		submit(f, "请填写发票抬头");
		((EditText) f.findViewById(R.id.fapiaotaitou)).setText("某某公司");
		submit(f, "请填写发票邮寄地址");
		((EditText) f.findViewById(R.id.youjidizhi)).setText("北京市朝阳区1号");
		submit(f, "请选择开具类型");
		((RadioButton) f.findViewById(R.id.radiobtn2)).setChecked(true);
		idleFor(600);
		f.findViewById(R.id.lijijichu).performClick();
		waitFor(() -> f.isFinishing());
		assertEquals("开发票成功", ShadowToast.getTextOfLatestToast());
		// The server's uninvoiced sum for the user drops to "0" once the invoice is issued.
		assertEquals("0", server.uninvoiced(PHONE));

		// a screen opened before that invoice still offers 160 yuan: the server refuses it
		fill(second);
		idleFor(600);
		second.findViewById(R.id.lijijichu).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("开票金额超过"));
		assertFalse(second.isFinishing());
	}
}
