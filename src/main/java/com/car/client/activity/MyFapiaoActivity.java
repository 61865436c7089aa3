/*
 * Shows an invoice request form: on creation it asks the server for the amount not yet invoiced,
 * and when that reply is a non-zero sum it stores the sum and enables the submit button. The
 * content picker dialog, the two radio buttons and the two text fields fill the form. On submit,
 * onClick checks the fields in order and only then sends an INVOICE request with the stored sum.
 * Both server replies come back through onMsgSearchComplete, which finishes the screen when the
 * invoice succeeds.
 */
package com.car.client.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.domain.param.BaseParam;
import com.car.client.domain.param.InvoiceParam;
import com.car.client.domain.response.BaseResult;
import com.car.client.domain.response.GetUnInvoiceMoneyResult;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.umeng.analytics.MobclickAgent;

public class MyFapiaoActivity extends BaseActivity
{

	
	private EditText fapiaotaitou, youjidizhi;
	private Button lijijichu;
	private TextView fapiaoneirong,  weikaifapiao;
	// 2 = no invoice type chosen yet
	private int leixing = 2;
	private RadioGroup group;
	/**
	 * Whole-number uninvoiced amount sent with the invoice; it stays 0 unless the amount reply
	 * carried a non-zero sum.
	 */
	private int sum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfapiao_activity);
		findViewById(R.id.iv_title_goback).setOnClickListener(this);
		fapiaoneirong = (TextView) findViewById(R.id.fapiaoneirong);
		weikaifapiao = (TextView) findViewById(R.id.fapiaojiea);
		lijijichu = (Button) findViewById(R.id.lijijichu);
		fapiaotaitou = (EditText) findViewById(R.id.fapiaotaitou);
		youjidizhi = (EditText) findViewById(R.id.youjidizhi);
		group = (RadioGroup) findViewById(R.id.radiogroup);
		// Kept disabled until the amount reply reports a non-zero sum, so an invoice cannot be
		// submitted before sum is known.
		lijijichu.setEnabled(false);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Any other checked id leaves leixing as it was, so the "not chosen" value
				// survives until one of the two buttons is picked.
				switch (checkedId)
				{
					case R.id.radiobtn1:
						leixing = 0;
						break;
					case R.id.radiobtn2:
						leixing = 1;
						break;
				}
			}
		});
		lijijichu.setOnClickListener(this);
		weikaifapiao.setOnClickListener(this);
		fapiaoneirong.setOnClickListener(this);
		
		BaseParam param = new BaseParam();
		Request.startRequest(param, ServiceMap.GET_UNINVOICE_MONEY, mHandler, Request.RequestFeature.CANCELABLE);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_title_goback:
				finish();
				break;
			case R.id.fapiaoneirong:
				// The picked entry replaces the label's text, and that text is later sent as
				// invoiceContent.
				final String[] items = {"叫车服务费","约车服务费","订车服务费","信息服务费","服务费","咨询费"};
				new AlertDialog.Builder(MyFapiaoActivity.this)
					.setTitle("请点击选择")
					.setItems(items, new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							fapiaoneirong.setText(items[which]);
						}
					})
					.show();
				break;
			case R.id.lijijichu:
				// The checks run in this order and only the first failing one shows its toast; the
				// request is built only when all four pass, with leixing 0 or 1.
				if (fapiaoneirong.getText().equals("点击选择发票内容"))
				{
					showToast("请点击选择发票内容");
				}
				else if ("".equals(fapiaotaitou.getText().toString().trim()))
				{
					showToast("请填写发票抬头");
				}
				else if ("".equals(youjidizhi.getText().toString().trim()))
				{
					showToast("请填写发票邮寄地址");
					
				}
				else if (leixing == 2)
				{
					showToast("请选择开具类型");
					
				}
				else
				{
					
					InvoiceParam param = new InvoiceParam();
					param.invoiceAddress = youjidizhi.getText().toString().trim();
					param.invoiceTitle = fapiaotaitou.getText().toString().trim();
					param.invoiceContent = fapiaoneirong.getText().toString().trim();
					param.sumMoney = sum;
					param.invoiceType = leixing;
					Request.startRequest(param, ServiceMap.INVOICE, mHandler, Request.RequestFeature.BLOCK,
						Request.RequestFeature.CANCELABLE);
				}
				break;
		}
		
	}
	
	@Override
	public boolean onMsgSearchComplete(NetworkParam param)
	{
		// The base class gets the reply first; a true result means it has already dealt with it
		// and nothing here runs.
		if (super.onMsgSearchComplete(param))
		{
			return true;
		}
		
		switch (param.key)
		{
			case INVOICE:
			{
				BaseResult result = param.result;
				if (result.bstatus.code == 0)
				{
					showToast("开发票成功");
					finish();
				}
				else
				{
					showToast(result.bstatus.des);
				}
				break;
			}
			case GET_UNINVOICE_MONEY:
			{
				GetUnInvoiceMoneyResult out = (GetUnInvoiceMoneyResult) param.result;
				if (out.bstatus.code == 0)
				{
					// A sum of "0" is shown but leaves the submit button disabled and sum at 0.
					if("0".equals(out.data.sum))
					{
						weikaifapiao.setText(out.data.sum+"元");
					}else
					{
						weikaifapiao.setText(out.data.sum+"元");
						
						// The cast drops any fractional part, e.g. "128.6" becomes 128.
						sum = (int) Double.parseDouble(out.data.sum);
						lijijichu.setEnabled(true);
						
					}
				}
				else
				{
					showToast(out.bstatus.des);
				}
				
				break;
			}
		}
		return false;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
