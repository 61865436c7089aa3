/*
 * Tracks a pending ride order (id from the launching Intent) for up to 60 seconds while a round
 * progress bar counts down. A Timer polls EVAL_ORDER every 3 s, a second Timer sends WAIT30S once
 * at 30 s, and a third at 60 s stops polling, posts runnableUi to the main thread and sends a
 * final EVAL_ORDER. Responses reach onMsgSearchComplete. A driver of the requested category ends
 * the wait with driver details and a pay button. A driver of another category is stored for
 * runnableUi to offer as an upgrade. The back key is swallowed, and onDestroy cancels every timer.
 */
package com.car.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.constants.AppConstants;
import com.car.client.domain.param.v2.EvalOrderParam;
import com.car.client.domain.response.EvalOrderResult;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.genius.progress.RoundProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class SendOrderActivity extends BaseActivity {
	/**
	 * timer repeats the poll, timer1 fires once at 60 s and timer2 once at 30 s; all three are
	 * cancelled on a matching accept and again in onDestroy.
	 */
	private Timer timer, timer1, timer2;
	/**
	 * Stays true until an accepted driver's category differs from leixing; runnableUi reads it to
	 * choose between the upgrade offer and the plain failure view.
	 */
	private boolean noUpgradeOffer = true;
	private Handler handler = null;


	private RoundProgressBar mRoundProgressBar5;
	private TextView push_send,push_send2,siji, chexing, chepai, jialing,order,fail_text1,fail_text2;
	private ImageView fail;
	private int driverNum, id;
	private LinearLayout fukuan;
	private String leixing;
	private Button btn,pay_btn;

	/**
	 * 结果。
	 */
	EvalOrderResult upgradeOffer;

	/**
	 * Runs on the main thread via handler, posted by the 60 s timer. When noUpgradeOffer is false,
	 * upgradeOffer was set at the same moment, so reading it here does not hit null.
	 */
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			// 更新界面
			if (!noUpgradeOffer) {
				fail.setBackgroundResource(R.drawable.fail);
				push_send2.setVisibility(View.GONE);
				push_send.setVisibility(View.GONE);
				fail_text1.setText("该车型无司机抢单,是否愿意免费升级为"+upgradeOffer.data.carCategoryName);
				fail_text1.setVisibility(View.VISIBLE);
				btn.setVisibility(View.VISIBLE);
				order.setText("派单失败");
				pay_btn.setVisibility(View.VISIBLE);
				fukuan.setVisibility(View.VISIBLE);

				siji.setText("司机：" + upgradeOffer.data.driverName);
				chexing.setText("车型：" + upgradeOffer.data.carTypeName);
				chepai.setText("车牌号:" + upgradeOffer.data.carLicense);
				jialing.setText("驾龄:" + upgradeOffer.data.driveAge + "年");
				btn.setVisibility(View.VISIBLE);
			} else {
				// No differing-category driver was recorded, so both failure texts show and the
				// pay button stays hidden.
				fail.setBackgroundResource(R.drawable.fail);
				push_send2.setVisibility(View.GONE);
				push_send.setVisibility(View.GONE);
				fail_text1.setVisibility(View.VISIBLE);
				fail_text2.setVisibility(View.VISIBLE);
				btn.setVisibility(View.VISIBLE);
				order.setText("派单失败");
			}
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_orders_activity);
		btn=(Button)findViewById(R.id.iv_title_goback);
		btn.setOnClickListener(this);
		// Hidden until success or timeout; with onKeyDown swallowing the hardware back key, the
		// user cannot leave while dispatch runs.
		btn.setVisibility(View.GONE);

		handler = new Handler();
		order=(TextView)findViewById(R.id.order);
		fukuan=(LinearLayout)findViewById(R.id.fukuan);
		pay_btn=(Button)findViewById(R.id.pay_btn);
		// 定义司机信息模块控件变量
		siji = (TextView) findViewById(R.id.siji);
		fail_text1 = (TextView) findViewById(R.id.fail_text1);
		fail_text2 = (TextView) findViewById(R.id.fail_text2);
		fail = (ImageView) findViewById(R.id.fail);
		chexing = (TextView) findViewById(R.id.chexing);
		chepai = (TextView) findViewById(R.id.chepai);
		jialing = (TextView) findViewById(R.id.jialing);
		mRoundProgressBar5 = (RoundProgressBar) findViewById(R.id.roundBar5);
		// Sixty seconds here matches the 60 * 1000 ms delay of timer1, so the bar empties when the
		// timeout task fires.
		mRoundProgressBar5.startCartoom(60); // 一分钟的倒计时
		pay_btn.setOnClickListener(this);

		Intent intent = getIntent();
		// Missing extras give id 0 and driverNum 0, while a missing leixing is null. A null
		// leixing makes the equals check in onMsgSearchComplete false, so any accepted driver is
		// stored as an upgrade offer.
		id = intent.getIntExtra("id", 0);
		driverNum = intent.getIntExtra("driverNum", 0);
		leixing=intent.getStringExtra("leixing");
		// 定义待派送页面控件变量
		push_send = (TextView) findViewById(R.id.push_send1);
		push_send2 = (TextView) findViewById(R.id.push_send2);
		push_send.setText(driverNum + "");
		// 定义定时器
		timer = new Timer();
		// Runs on the Timer's own thread, not the UI thread, and only starts the request.
		TimerTask auto_play = new TimerTask() {

			@Override
			public void run() {
				EvalOrderParam params = new EvalOrderParam();
				params.id = id;
				params.lastFlag = 0;
				Request.startRequest(params, ServiceMap.EVAL_ORDER, mHandler, Request.RequestFeature.CANCELABLE);
			}
		};
		// The first poll goes out at once, then every 3 s, so about 20 polls with lastFlag 0 go
		// out before the 60 s task cancels this timer.
		timer.schedule(auto_play, 0, 3 * 1000);

		// 一分钟倒计时
		timer1 = new Timer();
		TimerTask auto_play1 = new TimerTask() {

			@Override
			public void run() {
				// Polling stops first, so no lastFlag 0 request follows the final one.
				timer.cancel();
				// handler was created on the main thread in onCreate, so runnableUi runs there;
				// this thread only posts it.
				Thread thread = new Thread() {
					public void run() {
						handler.post(runnableUi);
					}
				};
				thread.start();
				EvalOrderParam params = new EvalOrderParam();
				params.id = id;
				// Same request as the polls, except that lastFlag is 1.
				params.lastFlag = 1;
				Request.startRequest(params, ServiceMap.EVAL_ORDER, mHandler, Request.RequestFeature.CANCELABLE);
			}
		};
		timer1.schedule(auto_play1, 60 * 1000);

		// 30秒后向服务器发送一次WAIT30S请求
		timer2 = new Timer();
		TimerTask auto_play2 = new TimerTask() {

			@Override
			public void run() {
				EvalOrderParam params = new EvalOrderParam();
				params.id = id;

				// Only id is set; lastFlag is left as the param object has it.
				Request.startRequest(params, ServiceMap.WAIT30S, mHandler, Request.RequestFeature.CANCELABLE);
			}
		};
		timer2.schedule(auto_play2, 30 * 1000);

	}

	String money = "";

	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {
		// Only EVAL_ORDER results are examined here; WAIT30S and other keys fall to default, and
		// every key is still passed to super.
		switch (param.key) {

		case EVAL_ORDER:

			EvalOrderResult result = (EvalOrderResult) param.result;

			// A non-zero code shows the server's description in an alert and leaves the timers
			// running.
			if (result.bstatus.code == 0) {
				// With no driver yet, nothing changes and the polling timer keeps going.
				if (result.data.hasDriverReceiving) {
					// A matching category ends the wait: cancelling timer1 keeps runnableUi from
					// ever running, so the failure view never replaces these details.
					if(result.data.carCategoryName.equals(leixing)){
					pay_btn.setVisibility(View.VISIBLE);
					fukuan.setVisibility(View.VISIBLE);
					timer.cancel();
					timer1.cancel();
					timer2.cancel();
					mRoundProgressBar5.stopCartoom();
					order.setText("派单成功");
					siji.setText("司机：" + result.data.driverName);
					chexing.setText("车型：" + result.data.carTypeName);
					chepai.setText("车牌号:" + result.data.carLicense);
					jialing.setText("驾龄:" + result.data.driveAge + "年");
					btn.setVisibility(View.VISIBLE);
					}else{
						noUpgradeOffer = false;
						upgradeOffer = result;
					}
				}

			} else {
				qShowAlertMessage(R.string.notice, param.result.bstatus.des);
			}
			break;
		default:
			break;
		}
		return super.onMsgSearchComplete(param);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.iv_title_goback:
			onBackPressed();
			break;
		case R.id.pay_btn:
			// The order id travels both as an Intent extra and through AppConstants.idid; finish()
			// leads to onDestroy, which cancels the timers.
			intent = new Intent(this,UCPayVouchersActivity.class);
			intent.putExtra("id", id);
			AppConstants.idid = id;
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is consumed; repeated events go to super. The title button
		// calls onBackPressed directly, so it is not blocked by this.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 派单期间屏蔽返回键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Timer threads keep running their tasks until cancelled; cancelling again after a
		// successful match does no harm.
		timer.cancel();
		timer1.cancel();
		timer2.cancel();
		super.onDestroy();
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

}
