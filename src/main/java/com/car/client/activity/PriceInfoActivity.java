/*
 * Sends one SHOW_PRICE_INFO request with the current city code as soon as the screen is created.
 * It shows the returned text, or the server's message in an alert when the status code is
 * non-zero. The BLOCK feature makes BaseActivity show its progress dialog until the answer
 * arrives, and the back arrow just closes the screen.
 */
package com.car.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.domain.param.ShowPriceInfoParam;
import com.car.client.domain.response.StringResult;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.inject.From;
import com.car.client.utils.uc.UCUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 价格明细：按当前城市向服务器取说明文字并显示。
 */
public class PriceInfoActivity extends BaseActivity {
	@From(R.id.tv_price_info)
	private TextView priceInfoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_info);
		findViewById(R.id.iv_title_goback).setOnClickListener(this);

		ShowPriceInfoParam param = new ShowPriceInfoParam();
		param.cityCode = UCUtils.getInstance().getCityCode();
		// mHandler was built by super.onCreate, so the answer comes back on the main thread
		// through onMsgSearchComplete.
		Request.startRequest(param, ServiceMap.SHOW_PRICE_INFO, mHandler, Request.RequestFeature.BLOCK);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_title_goback) {
			finish();
		}
	}

	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {
		if (super.onMsgSearchComplete(param)) {
			return true;
		}
		switch (param.key) {
		case SHOW_PRICE_INFO:
			// A code of 0 counts as success, and the result is then cast to StringResult, which
			// assumes this key is parsed into that type.
			if (param.result.bstatus.code == 0) {
				priceInfoView.setText(((StringResult) param.result).data);
			} else {
				qShowAlertMessage(R.string.notice, param.result.bstatus.des);
			}
			break;
		default:
			break;
		}
		return false;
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
