/*
 * Acts as the top-up hub: it shows the account balance and opens the Alipay or UnionPay charge
 * screen. onCreate starts a GET_BALANCE request, and its reply, routed to onMsgSearchComplete,
 * fills the balance item. Each charge screen is started for REQUEST_CODE_CHARGE. When one returns
 * RESULT_OK, this activity closes with RESULT_OK so its own caller learns of the new charge.
 */
package com.car.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.car.client.R;
import com.car.client.domain.param.BaseParam;
import com.car.client.domain.response.GetBalanceResult;
import com.car.client.listener.MyOnClickListener;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.inject.From;
import com.car.client.view.ItemLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付宝充值与银联充值
 */
public class UCVouchersActivity extends BaseActivity {

	/**
	 * Both charge screens use this one request code, so onActivityResult does not tell them apart.
	 */
	public static final int REQUEST_CODE_CHARGE = 100;

	@From(R.id.item_account_balance)
	private ItemLayout balanceItem;

	@From(R.id.item_alipay)
	private ItemLayout alipaytopItem;

	@From(R.id.item_uppay)
	private ItemLayout uppaytopItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_voucher);

		findViewById(R.id.iv_title_goback).setOnClickListener(this);

		alipaytopItem.setOnClickListener(new MyOnClickListener(this));
		uppaytopItem.setOnClickListener(new MyOnClickListener(this));

		BaseParam param = new BaseParam();
		// Cancelable request; the reply goes through mHandler to onMsgSearchComplete.
		Request.startRequest(param, ServiceMap.GET_BALANCE, mHandler,
				Request.RequestFeature.CANCELABLE);

		super.onResume();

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
	public void onClick(View v) {
		if (v != null) {
			if (v.getId() == R.id.iv_title_goback) {// 返回
				finish();
			}
			// Not exclusive with the back check above; each item starts its own charge screen for
			// a result.
			if (v.equals(alipaytopItem)) {// 支付宝充值
				qStartActivityForResult(UCAlipaytTopActivity.class, null,
						REQUEST_CODE_CHARGE);
			} else if (v.equals(uppaytopItem)) {
				qStartActivityForResult(UCUppaytTopActivity.class, null,
						REQUEST_CODE_CHARGE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result code, such as a cancelled charge, is ignored and this screen stays
		// open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CHARGE:
				// 有新的充值记录
				qBackForResult(Activity.RESULT_OK, null);
				break;
			default:
				break;
			}
		}

	}


	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {

		if (super.onMsgSearchComplete(param)) {
			return true;
		}
		switch (param.key) {
		case GET_BALANCE:// 获取账户余额
			GetBalanceResult result = (GetBalanceResult) param.result;
			if (result.bstatus.code == 0) {
				// The escape is a currency sign placed before the balance text from the server.
				balanceItem.setRightText("\uffe5" + result.data.balance);
			} else {
				// On a non-zero status the server description is toasted and the balance item is
				// left unchanged.
				showToast(result.bstatus.des);
			}
			break;

		default:
			break;
		}

		return false;
	}
}
