/*
 * Checks the account screen in three steps: reaching it from the side menu with a session, reading
 * its amounts from the server, and logging out, which clears the session and returns to login.
 * Without a session the server refuses the amounts and the balance stays empty.
 */
package com.car.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.car.client.AppTest;
import com.car.client.R;
import com.car.client.utils.uc.UCUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyAccountActivityTest extends AppTest {

	private static ListView menu(Activity main) {
		return (ListView) main.findViewById(R.id.menuList);
	}

	/** The text of the side menu's first row. */
	private static String firstRow(Activity main) {
		ListView menu = menu(main);
		// Inflates row 0 from the adapter each time, so it shows the session as it stands now.
		return ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.text_yonghu)).getText()
				.toString();
	}

	@Test
	public void menuShowsThePhoneAndAccountShowsAmountsThenLogsOut() throws Exception {
		firstLaunch(); // seeds the categories MainActivity needs
		login(PHONE);
		MainActivity main = start(MainActivity.class, null);
		assertEquals(PHONE, firstRow(main));
		menu(main).getAdapter().getView(1, null, menu(main)).performClick();
		Intent next = nextStarted(main);
		assertEquals(MyAccountActivity.class.getName(), next.getComponent().getClassName());

		final MyAccountActivity account = start(MyAccountActivity.class, next);
		// The two amounts arrive separately, so the wait lasts until both are filled.
		waitFor(() -> !text(account, R.id.yue).isEmpty() && !text(account, R.id.fapiao).isEmpty());
		assertEquals("1000元", text(account, R.id.yue));
		assertEquals("无未开发票", text(account, R.id.fapiao));

		account.findViewById(R.id.tuichu).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(account).getComponent().getClassName());
		assertTrue(account.isFinishing());
		assertFalse(UCUtils.getInstance().userValidate());
		// A new MainActivity shows 用户登录 again once the session is gone.
		assertEquals("用户登录", firstRow(start(MainActivity.class, null)));
	}

	@Test
	public void withoutSessionTheServerRefusesTheAmounts() throws Exception {
		final MyAccountActivity account = start(MyAccountActivity.class, null);
		// The test waits for the second toast and then checks that the latest one is 请先登录.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(account, R.id.yue));
	}
}
