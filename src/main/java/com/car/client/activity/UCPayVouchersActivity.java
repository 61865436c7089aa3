/*
 * Shows the pre-authorised amount and lets the user pay it from account balance or through
 * UnionPay. onCreate requests ServiceMap.GET_PRE_AUTH_MONEY and builds a confirmation dialog, and
 * onMsgSearchComplete fills the money label when that reply arrives. Both payment paths send the
 * id read from AppConstants.idid. The balance path sends it only after the dialog's confirm
 * button, and the UnionPay path sends it straight from a click. A successful payment returns
 * RESULT_OK to the caller.
 */
package com.car.client.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.constants.AppConstants;
import com.car.client.domain.param.BaseParam;
import com.car.client.domain.param.PayParam;
import com.car.client.domain.param.upmpPreParam;
import com.car.client.domain.response.GetPreMoneyResult;
import com.car.client.listener.MyOnClickListener;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.inject.From;
import com.car.client.view.ItemLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 余额支付与银联支付
 */
public class UCPayVouchersActivity extends BasePayActivity {

	public static final int REQUEST_CODE_CHARGE = 100;

	@From(R.id.item_alipay)
	private ItemLayout alipaytopItem;

	@From(R.id.item_uppay)
	private ItemLayout uppaytopItem;
	/**
	 * Amount label, filled only after a GET_PRE_AUTH_MONEY reply with status 0.
	 */
	private TextView textView;
	private String money;
	/**
	 * Copied once in onCreate, and both pay params use this copy, so a later change to
	 * AppConstants.idid does not reach this screen.
	 */
	private int id;
	private Dialog alertDialog;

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
		setContentView(R.layout.uc_payvoucher);

		findViewById(R.id.iv_title_goback).setOnClickListener(this);
		findViewById(R.id.no).setOnClickListener(this);
		textView = (TextView) findViewById(R.id.money);

		getIntent();
		id = AppConstants.idid;

		BaseParam param = new BaseParam();

		// Runs asynchronously; the reply comes back through mHandler to onMsgSearchComplete.
		Request.startRequest(param, ServiceMap.GET_PRE_AUTH_MONEY, mHandler, Request.RequestFeature.CANCELABLE);

		alipaytopItem.setOnClickListener(new MyOnClickListener(this));
		uppaytopItem.setOnClickListener(new MyOnClickListener(this));

		// Built once and reused. The balance item click only shows it, and the pay request is sent
		// from its positive button.
		alertDialog = new AlertDialog.Builder(this)
		.setTitle("确认付款")
		.setMessage("您确定余额付款么？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PayParam param = new PayParam();
				param.id = id;
				// 23 is the request code for balance payment.
				pay(param, ServiceMap.PAY, 23);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		})
		.create();
	}


	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {

		// The base class handles the reply first; when it reports the reply as handled, this
		// method returns at once.
		if (super.onMsgSearchComplete(param)) {
			return true;
		}
		switch (param.key) {
			case GET_PRE_AUTH_MONEY:
				// Only status code 0 updates the amount; any other code leaves the label as it
				// was.
				switch (param.result.bstatus.code) {
					case 0:
						GetPreMoneyResult result = (GetPreMoneyResult) param.result;
						money = result.data.money;
						// For example, money "120" is shown as "120元".
						textView.setText(money+"元");
						break;
					default:
						break;
				}
				break;
			// On status 0 the screen closes with RESULT_CANCELED and the server message is
			// toasted. On any other status the message is shown in an alert and the screen stays
			// open.
			case COMMENT:
				switch (param.result.bstatus.code) {
					case 0:
						qBackForResult(Activity.RESULT_CANCELED, null);
						showToast(param.result.bstatus.des);
						break;
					default:
						qShowAlertMessage(R.string.notice, param.result.bstatus.des);
						break;
				}
				break;
			default:
				break;
		}
		return false;
	}



	@Override
	public void onClick(View v) {
		if (v != null) {
			// These checks are not exclusive: a back or "no" click finishes the screen, and the
			// item checks below still run.
			if (v.getId() == R.id.iv_title_goback) {// 返回
				finish();
			}
			if (v.getId() == R.id.no) {
				finish();
			}
			if (v.equals(alipaytopItem)) {// 余额支付
				alertDialog.show();
			} else if (v.equals(uppaytopItem)) {
				upmpPreParam param = new upmpPreParam();
				param.id = id;
				// The UnionPay path skips the confirmation dialog; 22 is the request code passed
				// with it.
				pay(param, ServiceMap.UPMP_AUTH_PRE, 22);// 银联支付

			}
		}
	}

	@Override
	protected void paySuccess() {
		qBackForResult(Activity.RESULT_OK, null);
	}

	@Override
	protected void payFail() {

	}

}
