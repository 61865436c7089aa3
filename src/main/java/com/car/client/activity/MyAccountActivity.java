/*
 * Shows the account screen: the uninvoiced amount, the balance, links to the invoice and voucher
 * screens, and a logout button. Each onResume sends two cancelable requests, and
 * onMsgSearchComplete writes each reply into its text view. Because of this, both figures refresh
 * whenever the screen comes back to the foreground, for example after leaving a child screen. Back
 * and logout clicks reach onClick through the activity, while the two rows use their own
 * listeners.
 */
package com.car.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.domain.param.BaseParam;
import com.car.client.domain.response.GetBalanceResult;
import com.car.client.domain.response.GetUnInvoiceMoneyResult;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.uc.UCUtils;
import com.umeng.analytics.MobclickAgent;

public class MyAccountActivity extends BaseActivity {
	private LinearLayout layout_fapiao,layout_yue;
	private TextView text_fapiao,text_yue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_activity);
		findViewById(R.id.iv_title_goback).setOnClickListener(this);
		findViewById(R.id.tuichu).setOnClickListener(this);
		text_yue=(TextView) findViewById(R.id.yue);
		text_fapiao=(TextView) findViewById(R.id.fapiao);
		layout_yue=(LinearLayout) findViewById(R.id.layout_yue);
		// The invoice row opens MyFapiaoActivity and the balance row opens UCVouchersActivity,
		// leaving this screen on the back stack.
		layout_fapiao = (LinearLayout) findViewById(R.id.wodfapiao);
		layout_fapiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyAccountActivity.this, MyFapiaoActivity.class);
				startActivity(intent);
				
			}
		});
		layout_yue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyAccountActivity.this,UCVouchersActivity.class);
				startActivity(intent);
			}
		});
	}
	
	protected void onResume() {
		
		MobclickAgent.onResume(this);
		// The two requests are independent, so their replies may arrive in either order; each is
		// matched by its key.
		BaseParam param = new BaseParam();		
		Request.startRequest(param, ServiceMap.GET_UNINVOICE_MONEY, mHandler,
				Request.RequestFeature.CANCELABLE);	
		BaseParam param1 = new BaseParam();		
		Request.startRequest(param1, ServiceMap.GET_BALANCE, mHandler,
				Request.RequestFeature.CANCELABLE);			
		super.onResume();			
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_goback:
			finish();
			break;
		case R.id.tuichu:
			// Logout drops the stored cookie before opening the login screen, and finish takes
			// this screen off the back stack.
			UCUtils.getInstance().removeCookie();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {
		boolean handled = super.onMsgSearchComplete(param);
		if (handled) {
			return true;
		}
		
		switch (param.key) {			
		case GET_UNINVOICE_MONEY:
			// 发票
			GetUnInvoiceMoneyResult out = (GetUnInvoiceMoneyResult) param.result;
			if(out.bstatus.code == 0) {
				// Only the exact string "0" counts as no uninvoiced amount; any other value gets a
				// 元 suffix, so "12.5" shows as "12.5元".
				if("0".equals(out.data.sum)){
					text_fapiao.setText("无未开发票");
				}else{				
					text_fapiao.setText(out.data.sum + "元");
				}
			} else {
				showToast(out.bstatus.des);
			}
			break;
			case GET_BALANCE:
				// 余额
				GetBalanceResult balanceResult = (GetBalanceResult) param.result;
				// On failure the balance text keeps its previous value, and the server's
				// description shows as a toast.
				if(balanceResult.bstatus.code == 0) {
					text_yue.setText(balanceResult.data.balance+"元");
				} else {
					showToast(balanceResult.bstatus.des);
				}
				break;

		}
		// Returns false even for the two keys handled above.
		return false;
		
	}

}
