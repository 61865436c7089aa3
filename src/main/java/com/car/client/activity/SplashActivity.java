/*
 * Launch screen that waits 2 seconds and then routes the user. On first launch, when "showguide"
 * in the "cxl" preferences is still true, it writes three default vehicle entries and seeds four
 * airport addresses into the pickup history, then opens LeadActivity; otherwise it opens
 * MainActivity. onDestroy sets showguide to false, so later launches skip the setup. The back key
 * is swallowed throughout.
 */
package com.car.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;

import com.car.client.R;
import com.car.client.constants.AppConstants;
import com.car.client.domain.response.Address;
import com.car.client.utils.uc.SugAddressUtil;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
	/**
	 * What code of the delayed message that the callback from genCallback acts on; the delay is
	 * 2000 ms.
	 */
	private static final int WELCOME = 128;
	private final static long WELCOME_TIME_DELAY = 2000;
	private SharedPreferences sharedPreferences;

	/**
	 * Shared by the first-launch branch and onDestroy; each obtains a fresh editor before writing.
	 */
	SharedPreferences.Editor editor;
	private Address address = new Address();
	private Address address1 = new Address();
	private Address address2 = new Address();
	private Address address3 = new Address();

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AppConstants.initScreen(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("cxl", MODE_PRIVATE);
		setContentView(R.layout.splash);

		mHandler.sendEmptyMessageDelayed(WELCOME, WELCOME_TIME_DELAY);
	}

	@Override
	protected boolean needLoginRequset() {
		return false;
	}

	@Override
	protected Handler.Callback genCallback() {
		return new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case WELCOME:

					// A missing key defaults to true, so a fresh install takes this branch.
					if (sharedPreferences.getBoolean("showguide", true)) {
						// 首次启动：写入默认车型价格并预置机场地址
						editor = sharedPreferences.edit();
						// "size" 3 matches the three vehicle entries below. Each key ends with the
						// vehicle index 0, 1 or 2, so zuidi_list21 is list 2 of vehicle 1.
						editor.putInt("size", 3);
						editor.putString("chexing0", "帕萨特");
						editor.putString("name0", "舒适车型");
						editor.putString("zuowei0", "4");
						editor.putString("xingliwei0", "3");
						editor.putString("chongdianqi0", "1");
						editor.putString("meigongli_list10", "4");
						editor.putString("meigongli_list20", "4");
						editor.putString("meigongli_list30", "4");
						editor.putString("meigongli_list40", "4");
						editor.putString("banxiaoshi_list10", "20");
						editor.putString("banxiaoshi_list20", "20");
						editor.putString("banxiaoshi_list30", "20");
						editor.putString("banxiaoshi_list40", "20");
						editor.putString("zuidi_list10", "330");
						editor.putString("zuidi_list20", "600");
						editor.putString("zuidi_list30", "160");
						editor.putString("zuidi_list40", "40");
						editor.putString("url0", "1");

						editor.putString("chexing1", "别克GL8");
						editor.putString("name1", "商务车型");
						editor.putString("zuowei1", "6");
						editor.putString("xingliwei1", "3");
						editor.putString("chongdianqi1", "1");
						editor.putString("meigongli_list11", "5");
						editor.putString("meigongli_list21", "5");
						editor.putString("meigongli_list31", "5");
						editor.putString("meigongli_list41", "5");
						editor.putString("banxiaoshi_list11", "25");
						editor.putString("banxiaoshi_list21", "25");
						editor.putString("banxiaoshi_list31", "25");
						editor.putString("banxiaoshi_list41", "25");
						editor.putString("zuidi_list11", "380");
						editor.putString("zuidi_list21", "700");
						editor.putString("zuidi_list31", "220");
						editor.putString("zuidi_list41", "50");
						editor.putString("url1", "1");

						editor.putString("chexing2", "奥迪A6L");
						editor.putString("name2", "豪华车型");
						editor.putString("zuowei2", "4");
						editor.putString("xingliwei2", "3");
						editor.putString("chongdianqi2", "1");
						editor.putString("meigongli_list12", "6");
						editor.putString("meigongli_list22", "6");
						editor.putString("meigongli_list32", "6");
						editor.putString("meigongli_list42", "6");
						editor.putString("banxiaoshi_list12", "30");
						editor.putString("banxiaoshi_list22", "30");
						editor.putString("banxiaoshi_list32", "30");
						editor.putString("banxiaoshi_list42", "30");
						editor.putString("zuidi_list12", "480");
						editor.putString("zuidi_list22", "800");
						editor.putString("zuidi_list32", "300");
						editor.putString("zuidi_list42", "60");
						editor.putString("url2", "1");

						// commit writes synchronously, so the values are stored before
						// LeadActivity starts.
						editor.commit();

						// Each airport uses its own Address field, and the four are added to the
						// history one after another in this order.
						address.address = "首都机场T1航站楼";
						address.name = "首都机场T1航站楼";
						address.lng = 116.596193;
						address.lat = 40.085003;

						SugAddressUtil.addUpCarHistory(address);

						address1.address = "首都机场T2航站楼";
						address1.name = "首都机场T2航站楼";
						address1.lng = 116.601369;
						address1.lat = 40.084644;

						SugAddressUtil.addUpCarHistory(address1);

						address2.address = "首都机场T3航站楼";
						address2.name = "首都机场T3航站楼";
						address2.lng = 116.622078;
						address2.lat = 40.061034;

						SugAddressUtil.addUpCarHistory(address2);

						address3.address = "南苑机场";
						address3.name = "南苑机场";
						address3.lng = 116.404313;
						address3.lat = 39.797231;

						SugAddressUtil.addUpCarHistory(address3);

						// Both branches call finish(), so back from the next screen does not
						// return to the splash.
						Intent intent = new Intent(SplashActivity.this,
								LeadActivity.class);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(SplashActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					}
					break;
				default:
					break;
				}

				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}

		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back event is consumed here, repeats included, so the 2 s wait cannot be cut
		// short.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 启动页屏蔽返回键
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Runs on every destroy, including the returning-user branch. If the process ends before
		// this point, the next launch writes the defaults and adds the airports again.
		editor = sharedPreferences.edit();
		editor.putBoolean("showguide", false);
		editor.commit();
		super.onDestroy();
	}
}
