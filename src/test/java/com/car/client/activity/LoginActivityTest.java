/*
 * Tests the login screen's code request, countdown, login and refusals, using AppTest's start,
 * login, waitFor and idleFor against the test server. field() reaches the EditText inside an
 * InputView, which is where the screen reads its input and shows its errors.
 */
package com.car.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.car.client.AppTest;
import com.car.client.R;
import com.car.client.domain.param.LoginParam;
import com.car.client.domain.response.BaseResult;
import com.car.client.net.NetworkParam;
import com.car.client.net.ServiceMap;
import com.car.client.utils.uc.UCUtils;
import com.car.client.view.InputView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class LoginActivityTest extends AppTest {

	private static EditText field(Activity a, int id) {
		return ((InputView) a.findViewById(id)).getInputEditText();
	}

	@Test
	public void codeIsAskedForAValidPhoneAndTheLabelCountsDown() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		final TextView get = (TextView) login.findViewById(R.id.tvpwd_forget);
		EditText phone = field(login, R.id.username_inputview);
		// Ten digits, refused on the device before any request is sent.
		phone.setText("1380013800");
		get.performClick();
		idleFor(600);
		assertEquals(login.getString(R.string.phone_error), phone.getError().toString());
		assertNull(ShadowDialog.getLatestDialog()); // no request, so no progress dialog

		phone.setText(PHONE);
		get.performClick();
		// A two-digit label starting with 5 means the server has issued the code and the countdown
		// has begun.
		waitFor(() -> server.lastSmsCode(PHONE) != null && get.getText().toString().matches("5\\d"));
		assertFalse(get.isClickable());
		// let the timer reach its end instead of waiting the whole minute
		Field count = LoginActivity.class.getDeclaredField("count");
		count.setAccessible(true);
		// Setting the private count to 1 makes the next tick the countdown's last one, so the
		// label returns to 获取 without waiting the full minute.
		count.setInt(login, 1);
		waitFor(() -> "获取".equals(get.getText().toString()));
		assertTrue(get.isClickable());
	}

	@Test
	public void refusedCodeRequestShowsTheServerMessageAndNoCountdown() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		// Builds a refused reply (code 1) without the network and hands it straight to the
		// callback. The server's des must show in an alert, with no toast, and the button must
		// stay clickable because no countdown starts.
		NetworkParam refused = new NetworkParam(new LoginParam(), null, ServiceMap.GET_VERIFICATION_CODE, null);
		refused.result = JSON.parseObject("{\"bstatus\":{\"code\":1,\"des\":\"短信发送失败\"}}", BaseResult.class);
		login.onMsgSearchComplete(refused);
		assertEquals("短信发送失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.tvpwd_forget).isClickable());
	}

	@Test
	public void loginStoresTheSessionAndReturnsOk() throws Exception {
		LoginActivity login = login(PHONE);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(UCUtils.getInstance().userValidate());
		assertEquals(PHONE, UCUtils.getInstance().getPhone());
	}

	@Test
	public void shortOrWrongCodeIsRefused() throws Exception {
		final LoginActivity login = start(LoginActivity.class, null);
		field(login, R.id.username_inputview).setText(PHONE);
		EditText code = field(login, R.id.pwd_inputview);
		// Three digits fail the local check; 999999 passes it but is refused by the server, so the
		// session stays invalid and the screen stays open.
		code.setText("123");
		login.findViewById(R.id.uc_login_btn).performClick();
		assertEquals(login.getString(R.string.username_pwd_error), code.getError().toString());

		code.setText("999999");
		idleFor(600);
		login.findViewById(R.id.uc_login_btn).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("验证码错误，请重新输入", shadowOf(alert).getMessage().toString());
		assertFalse(login.isFinishing());
		assertFalse(UCUtils.getInstance().userValidate());
	}
}
