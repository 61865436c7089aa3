/*
 * Drives the dispatch screen end to end against the test server. book() logs in, stores a
 * location, fills and confirms the booking form, then builds SendOrderActivity from the intent
 * that form started and keeps it in s and controller. Each test first sets which car categories
 * have free drivers, then books and waits on the screen's labels and the server's order status.
 * Where the screen would wait on its own timers, fire() makes the timer's task due at once instead
 * of sleeping. The helpers visibility(), fire() and pressBack() all read s, so they work only
 * after book().
 */
package com.car.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.car.client.AppTest;
import com.car.client.R;
import com.car.client.constants.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/** Dispatch (SendOrderActivity) after a 半日租 of 舒适型 booked through WenziEnsureActivity. */
public class DispatchTest extends AppTest {
	/**
	 * Stays null when a test fails before book() builds the activity, which is why destroy()
	 * checks it.
	 */
	ActivityController<SendOrderActivity> controller;
	SendOrderActivity s;

	@After
	public void destroy() {
		if (controller != null)
			controller.destroy(); // stops the screen's timers
	}

	/**
	 * Returns the dispatch screen for a 半日租 in category 1 with serviceId 3; the server records the
	 * order, so server.lastOrderId() names it afterwards.
	 */
	SendOrderActivity book() throws Exception {
		login(PHONE);
		AppConstants.lat = 39.865; // the fix MainApp's location listener stores
		AppConstants.lon = 116.379;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WenziEnsureActivity.class)
				.putExtra("fuwu", "半日租").putExtra("cheche", "舒适型").putExtra("fenlei", 1)
				.putExtra("serviceId", 3).putExtra("qibujia", "330");
		final WenziEnsureActivity w = start(WenziEnsureActivity.class, i);
		waitFor(() -> "当前位置".equals(text(w, R.id.gowhere)));
		((EditText) w.findViewById(R.id.checheren)).setText("张三");
		((EditText) w.findViewById(R.id.dianhuahaoma)).setText(PHONE);
		// Opens the time picker; its positive button accepts the time it offers, and idleFor lets
		// the dialog's click handler finish before the order is confirmed.
		w.findViewById(R.id.timeout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(10);
		w.findViewById(R.id.entrue).performClick();
		// The form finishes once the order is submitted, and nextStarted(w) then holds the intent
		// it sent; setup() takes the new activity through create, start and resume.
		waitFor(() -> w.isFinishing());
		controller = Robolectric.buildActivity(SendOrderActivity.class, nextStarted(w)).setup();
		return s = controller.get();
	}

	int visibility(int id) {
		return s.findViewById(id).getVisibility();
	}

	/**
	 * Lets one of the screen's java.util.Timer threads run its task now, as if its delay had passed:
	 * the task's due time (TimerTask.nextExecutionTime, in the Timer's queue) is set to 0 and the
	 * timer thread woken. The JDK keeps these fields private, so they are reached through Unsafe.
	 */
	void fire(String timer) throws Exception {
		Field f = SendOrderActivity.class.getDeclaredField(timer);
		f.setAccessible(true);
		Field uf = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		uf.setAccessible(true);
		sun.misc.Unsafe u = (sun.misc.Unsafe) uf.get(null);
		// Reads the Timer's private queue and then that queue's task array; index 1 is used
		// because the JDK's TaskQueue keeps a 1-based heap whose slot 1 holds the task due
		// soonest.
		Object queue = u.getObject(f.get(s), u.objectFieldOffset(Timer.class.getDeclaredField("queue")));
		Object[] tasks = (Object[]) u.getObject(queue, u.objectFieldOffset(queue.getClass().getDeclaredField("queue")));
		// The timer thread waits on the queue's monitor, so the due time must be changed and
		// notify() called while holding it; notify() outside the lock would throw
		// IllegalMonitorStateException. With a due time of 0 the woken thread finds the task
		// overdue and runs it.
		synchronized (queue) {
			u.putLong(tasks[1], u.objectFieldOffset(TimerTask.class.getDeclaredField("nextExecutionTime")), 0);
			queue.notify();
		}
	}

	/**
	 * Sends both halves of the key press, so the screen sees a whole press whichever event it
	 * reacts to.
	 */
	void pressBack() {
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void driverOfTheCategoryAcceptsAndPayOpensVouchers() throws Exception {
		book();
		int id = server.lastOrderId();
		assertEquals("2", text(s, R.id.push_send1));
		waitFor(() -> "派单成功".equals(text(s, R.id.order)));
		assertEquals("司机：王建国", text(s, R.id.siji));
		assertEquals("车型：大众帕萨特", text(s, R.id.chexing));
		assertEquals("车牌号:京A·12345", text(s, R.id.chepai));
		assertEquals("驾龄:8年", text(s, R.id.jialing));
		assertEquals(View.VISIBLE, visibility(R.id.iv_title_goback));
		// Status 2 is the accepted order awaiting payment, the same state the second test waits
		// for.
		assertEquals(Integer.valueOf(2), server.orderStatus(id));

		idleFor(600);
		s.findViewById(R.id.pay_btn).performClick();
		assertEquals(UCPayVouchersActivity.class.getName(), nextStarted(s).getComponent().getClassName());
		// The order id reaches the payment screen through AppConstants.idid, not through the
		// intent.
		assertEquals(id, AppConstants.idid);
	}

	@Test
	public void afterAMinuteOffersTheCategoryWhoseDriverAccepted() throws Exception {
		// Only category 1, the booked one, has no free driver, so a 商务型 driver answers and
		// upgradeOffer is filled.
		server.setDriversFree(1, false);
		book();
		waitFor(() -> s.upgradeOffer != null); // a 商务型 driver answered a poll
		assertEquals("正在派单", text(s, R.id.order));
		// Ends the one-minute wait at once; the final answer then reports 派单失败 together with the
		// upgrade offer.
		fire("timer1");
		int id = server.lastOrderId();
		// the final answer: the 商务型 driver took the order, which awaits payment (2)
		waitFor(() -> "派单失败".equals(text(s, R.id.order)) && Integer.valueOf(2).equals(s.upgradeOffer.data.bstatus));
		assertEquals("该车型无司机抢单,是否愿意免费升级为商务型", text(s, R.id.fail_text1));
		assertEquals("司机：张伟", text(s, R.id.siji));
		assertEquals(View.VISIBLE, visibility(R.id.pay_btn));
		assertEquals(View.VISIBLE, visibility(R.id.iv_title_goback));

		// 去付款 pays the order at its booked price from the balance
		idleFor(600);
		s.findViewById(R.id.pay_btn).performClick();
		final UCPayVouchersActivity pay = start(UCPayVouchersActivity.class, nextStarted(s));
		waitFor(() -> "350元".equals(text(pay, R.id.money)));
		idleFor(600);
		pay.findViewById(R.id.item_alipay).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> pay.isFinishing());
		// After the payment dialog is confirmed and the screen finishes, the order is at status 7.
		assertEquals(Integer.valueOf(7), server.orderStatus(id));
	}

	@Test
	public void afterAMinuteWithNoDriverAtAllFails() throws Exception {
		// No category from 1 to 4 has a free driver, so push_send1 shows 0.
		for (int c = 1; c <= 4; c++)
			server.setDriversFree(c, false);
		book();
		assertEquals("0", text(s, R.id.push_send1));
		// While the order is pending, back is ignored and the title's back button stays hidden.
		pressBack();
		assertFalse(s.isFinishing());
		assertEquals(View.GONE, visibility(R.id.iv_title_goback));
		// timer2 is fired before timer1, and after the failure the order stays at status 1.
		fire("timer2"); // the 30 s query
		fire("timer1");
		waitFor(() -> "派单失败".equals(text(s, R.id.order)) && server.orderStatus(server.lastOrderId()) == 1);
		assertEquals(View.VISIBLE, visibility(R.id.fail_text2));
		assertEquals(View.GONE, visibility(R.id.fukuan));
		assertEquals(View.GONE, visibility(R.id.pay_btn));
		s.findViewById(R.id.iv_title_goback).performClick();
		assertTrue(s.isFinishing());
	}
}
