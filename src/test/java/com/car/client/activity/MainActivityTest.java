/*
 * Tests the main screen: first-launch routing through LeadActivity, category tabs and prices taken
 * from the server or from the cache, the side menu's routes before and after login, the phone
 * dialog and the back confirmation. openMain, firstLaunch and login come from AppTest. menuRow
 * builds a row afresh from the adapter rather than reading the list's laid-out children, so rows
 * can be checked and clicked without a layout pass.
 */
package com.car.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.car.client.AppTest;
import com.car.client.R;
import com.car.client.domain.response.Address;
import com.car.client.utils.uc.SugAddressUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import org.zq.example.slidingmenu.ui.MenuHorizontalScrollView;

public class MainActivityTest extends AppTest {

	private static View menuRow(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.menuList);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void firstLaunchSeedsThenLeadsToMainAndSecondGoesStraightThere() throws Exception {
		// The first launch seeds preferences "cxl" with size 3 and a pick-up history of four
		// addresses headed by 南苑机场, then routes to LeadActivity.
		Intent lead = firstLaunch();
		assertEquals(LeadActivity.class.getName(), lead.getComponent().getClassName());
		assertEquals(3, RuntimeEnvironment.getApplication()
				.getSharedPreferences("cxl", Context.MODE_PRIVATE).getInt("size", 0));
		List<Address> history = SugAddressUtil.getUpCarHistory();
		assertEquals(4, history.size());
		assertEquals("南苑机场", history.get(0).name);

		LeadActivity guide = start(LeadActivity.class, lead);
		guide.findViewById(R.id.btn_enter).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());

		// A second launch skips the guide and goes straight to MainActivity.
		assertEquals(MainActivity.class.getName(), firstLaunch().getComponent().getClassName());
	}

	@Test
	public void tabsAndPricesFollowTheServerAndTheCheckedCategory() throws Exception {
		MainActivity main = openMain();
		assertEquals("商务型", text(main, R.id.btn2));
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn4).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.btn5).getVisibility());
		// the server's prices, not the ones seeded by the first launch
		assertEquals("起步价：350元", text(main, R.id.zuidixiaofei1));
		assertEquals("最低消费：45元", text(main, R.id.zuidixiaofei4));

		// the category images come from the server
		final ImageView image = (ImageView) main.findViewById(R.id.viewpager)
				.findViewWithTag(server.baseUrl() + "/img/comfort.png");
		assertNotNull(image);
		waitFor(() -> image.getDrawable() != null);

		((RadioButton) main.findViewById(R.id.btn2)).setChecked(true);
		assertEquals("起步价：380元", text(main, R.id.zuidixiaofei1));
		assertEquals("每公里：5元", text(main, R.id.meigongli2));
		assertEquals("每半小时：25元", text(main, R.id.meibanxiaoshi3));

		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
		assertTrue(((RadioButton) main.findViewById(R.id.btn3)).isChecked());
		assertEquals("起步价：480元", text(main, R.id.zuidixiaofei1));

	}

	@Test
	public void withNothingCachedTheServerCategoriesFillTheScreen() throws Exception {
		final MainActivity main = start(MainActivity.class, null);
		waitFor(() -> "舒适型".equals(text(main, R.id.btn1)));
		assertEquals("起步价：350元", text(main, R.id.zuidixiaofei1));
	}

	@Test
	public void serverDownShowsTheCachedCategoriesAndTheNetworkError() throws Exception {
		openMain();
		// openMain has already cached the categories, so a new screen with the server stopped
		// shows them and toasts the network error.
		server.stop();
		MainActivity main = start(MainActivity.class, null);
		waitFor(() -> main.getString(R.string.net_network_error)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("舒适型", text(main, R.id.btn1));
		assertEquals("起步价：350元", text(main, R.id.zuidixiaofei1));
	}

	@Test
	public void sideMenuOpensLoginUntilLoggedInThenShowsThePhone() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.iv_title_goback).performClick();
		assertTrue(MenuHorizontalScrollView.menuOut);
		// A back press with a null event closes an open menu.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(MenuHorizontalScrollView.menuOut);

		assertEquals("用户登录", ((TextView) menuRow(main, 0).findViewById(R.id.text_yonghu))
				.getText().toString());
		// While logged out, rows 1 to 3 all lead to login.
		for (int row = 1; row <= 3; row++) {
			menuRow(main, row).performClick();
			assertEquals(LoginActivity.class.getName(),
					nextStarted(main).getComponent().getClassName());
		}

		login(PHONE);
		// A fresh MainActivity is started so that the menu reads the new session.
		main = start(MainActivity.class, null);
		assertEquals(PHONE, ((TextView) menuRow(main, 0).findViewById(R.id.text_yonghu))
				.getText().toString());
		menuRow(main, 1).performClick();
		assertEquals(MyAccountActivity.class.getName(),
				nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void phoneIconDialsCustomerServiceAfterConfirming() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.iv_phone).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("400-0000-000"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog's click handler run before the call intent is read.
		idleFor(10);
		Intent call = nextStarted(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-0000-000", call.getDataString());
	}

	@Test
	public void backAsksThenClosesTheApp() throws Exception {
		MainActivity main = openMain();
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertFalse(main.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(10);
		assertTrue(main.isFinishing());
	}
}
