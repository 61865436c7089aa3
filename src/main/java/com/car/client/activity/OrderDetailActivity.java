/*
 * Shows one order's details from the OrderDetailResult and CustomerOrder passed in the activity
 * bundle. It adds one button for each server-supplied action: call a phone number, cancel the
 * order, or go on to payment. Cancel and voice-download requests go through Request with mHandler,
 * and their replies come back through onMsgSearchComplete, switched on the service key. A single
 * MediaPlayer is created in onCreate, reused for every downloaded voice clip, and released in
 * onDestroy.
 */
package com.car.client.activity;

import Decoder.BASE64Decoder;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.car.client.R;
import com.car.client.compat.BitmapHelper;
import com.car.client.constants.AppConstants;
import com.car.client.domain.param.CancelOrderParam;
import com.car.client.domain.param.OrderDetailParam;
import com.car.client.domain.response.CustomerOrder;
import com.car.client.domain.response.OrderDetailResult;
import com.car.client.domain.response.OrderVoicelResult;
import com.car.client.listener.MyOnClickListener;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.QArrays;
import com.car.client.utils.dlg.AlertDialog;
import com.car.client.utils.dlg.QDlgFragBuilder;
import com.car.client.utils.inject.From;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 订单详细
 */
public class OrderDetailActivity extends BaseActivity {

	@From(R.id.order_no)
	private TextView orderNoTextView;

	@From(R.id.order_car_category)
	private TextView orderCarCategoryTextView;

	@From(R.id.order_book_time)
	private TextView orderBookTimeTextView;
	@From(R.id.pay_gongli)
	private TextView pay_gongli;
	@From(R.id.zonggongli)
	private TextView zonggongli;
	@From(R.id.zongshijian)
	private TextView zongshijian;
	@From(R.id.order_customer_name)
	private TextView orderCustomerNameTextView;
	@From(R.id.siji)
	private TextView siji;
	@From(R.id.chepai)
	private TextView chepai;
	@From(R.id.order_status)
	private TextView orderStatusTextView;
	@From(R.id.actions)
	private ViewGroup actions;
	@From(R.id.yuyinxiazai)
	private Button voiceDownloadButton;

	@From(R.id.ggo)
	private LinearLayout ggo ;
	/**
	 * Read from the bundle in onCreate and dereferenced there without a null check, so the bundle
	 * must carry it under OrderDetailResult.TAG.
	 */
	private OrderDetailResult orderDetailResult;
	/**
	 * Path of the most recently written voice file; it is set only after decoding and writing both
	 * succeed.
	 */
	private String voice_path;
	/**
	 * One player is reused for every download; it is reset before each new clip and released in
	 * onDestroy.
	 */
	private MediaPlayer voicePlayer;

	CustomerOrder order;

	private String money;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.order_detail);
		voicePlayer = new MediaPlayer();
		voiceDownloadButton.setOnClickListener(this);
		findViewById(R.id.iv_title_goback).setOnClickListener(this);
		order = (CustomerOrder) myBundle
				.getSerializable(CustomerOrder.TAG);
		
		// The voice download button is only made visible here, when AppConstants.lei is 1;
		// otherwise it keeps the visibility set in the layout.
		if(AppConstants.lei==1){
			voiceDownloadButton.setVisibility(View.VISIBLE);
		}

		orderDetailResult = (OrderDetailResult) myBundle
				.getSerializable(OrderDetailResult.TAG);

		final String orderStatueName = CustomerOrder.ORDER_STATUS_MAP
				.get(orderDetailResult.data.statusCode);

		orderStatusTextView.setText(orderStatueName);
		// A null or empty driver name shows "无" instead of a blank field; the plate number below
		// is handled the same way.
		if(orderDetailResult.data.driverName != null && !"".equals(orderDetailResult.data.driverName)){
			siji.setText(orderDetailResult.data.driverName);
		}else{
			siji.setText("无");
		}
		orderNoTextView.setText(orderDetailResult.data.orderNo);
		orderCarCategoryTextView.setText(orderDetailResult.data.carCategoryName);
		orderBookTimeTextView.setText(orderDetailResult.data.bookTime);
		orderCustomerNameTextView.setText(orderDetailResult.data.customerName);
		if(orderDetailResult.data.carLicense != null && !"".equals(orderDetailResult.data.carLicense)){
			chepai.setText(orderDetailResult.data.carLicense);
		}else{
			chepai.setText("无");
		}
		// The price, distance and time block is shown only when all three values are non-null and
		// non-empty; if any one is missing, the whole block keeps its layout visibility.
		if(orderDetailResult.data.payPrice != null && orderDetailResult.data.kilometers != null && orderDetailResult.data.driveTime != null&& !"".equals(orderDetailResult.data.payPrice) 
				&& !"".equals(orderDetailResult.data.kilometers)&& !"".equals(orderDetailResult.data.driveTime)){
			ggo.setVisibility(View.VISIBLE);
			pay_gongli.setText(orderDetailResult.data.payPrice + "元");
			zonggongli.setText(orderDetailResult.data.kilometers + "公里");
			zongshijian.setText(orderDetailResult.data.driveTime + "分钟");
		}
		if (QArrays.isEmpty(orderDetailResult.data.actions)) {
			this.actions.setVisibility(View.GONE);
		} else {
			this.actions.setVisibility(View.VISIBLE);

			for (final OrderDetailResult.Action action : orderDetailResult.data.actions) {
				Button btn = new Button(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Every button after the first gets a 5dp top margin, so the first sits flush with
				// the top of the container.
				if (actions.getChildCount() != 0) {
					params.topMargin = (int) BitmapHelper.dip2px(this, 5);
				}
				btn.setLayoutParams(params);
				btn.setBackgroundResource(R.drawable.button_orange_bg_selector);
				btn.setText(action.menu);
				btn.setTextColor(getResources().getColor(
						R.color.common_color_white));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				// The 10dp padding is converted to pixels once and used on all four sides.
				int rD = (int) BitmapHelper.dip2px(this, 10);
				btn.setPadding(rD, rD, rD, rD);
				btn.setOnClickListener(new MyOnClickListener() {
					@Override
					public void onClick(View v) {
						super.onClick(v);
						// actId picks the behaviour: 0 offers a phone call, 1 cancels the order
						// after a warning, 2 opens payment; any other id does nothing.
						switch (action.actId) {
						case 0:
							String phoneStr = "";
							// The number comes from the "phone" key of the action's JSON; if the
							// JSON or the key is empty, no dialog opens and the tap does nothing.
							if (!TextUtils.isEmpty(action.paramJsonStr)) {
								phoneStr = JSON.parseObject(action.paramJsonStr)
										.getString("phone");
							}
							
							// A final copy is needed so the dialog's anonymous listener can
							// capture the number.
							final String phone = phoneStr;
							if (!TextUtils.isEmpty(phoneStr)) {
								QDlgFragBuilder.newInstance(
										getString(R.string.notice_phone_title),
										getString(R.string.notice_phone_title)
												+ ": " + phoneStr,
										getString(R.string.notice_phone_title),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												processAgentPhoneCall(phone);
											}
										}, getString(R.string.cancel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										})
										.show(getSupportFragmentManager(),
												"call");
							}

							break;
						case 1:
							// The cancel request is sent only after the user confirms this penalty
							// notice; the action's JSON is passed through unchanged as the request
							// parameter.
							QDlgFragBuilder
									.newInstance(
											getString(R.string.notice),
											"特别提醒：距用车时间开始2-4小时之内取消订单，将扣取您预付金额的50%作为违约金，距用车时间开始2小时内取消订单，将扣取您全部预付金额作为违约金。",
											getString(R.string.sure),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													CancelOrderParam param = new CancelOrderParam();
													param.jsonParam = action.paramJsonStr;
													Request.startRequest(
															param,
															ServiceMap.CANCEL_ORDER,
															mHandler,
															Request.RequestFeature.BLOCK,
															Request.RequestFeature.CANCELABLE);
												}
											}, getString(R.string.cancel),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											})
									.show(getSupportFragmentManager(),
											"cancelOrder");

							break;
						case 2:
							// Without parameters there is no order to pay for, so an alert is
							// shown and the switch exits.
							if (TextUtils.isEmpty(action.paramJsonStr)) {
								qShowAlertMessage(R.string.notice, "无法获取订单信息");
								break;
							}
							Bundle bundle = new Bundle();
							JSONObject jsonObject = JSON
									.parseObject(action.paramJsonStr);

							CustomerOrder order = new CustomerOrder();

							// orderId, orderNo and payMoney are copied out of the action's JSON
							// into a new CustomerOrder, which travels to the payment screen inside
							// the bundle.
							order.id = jsonObject.getInteger("orderId");
							order.orderNo = jsonObject.getString("orderNo");
							order.payMoney = jsonObject.getInteger("payMoney");
							bundle.putSerializable(CustomerOrder.TAG, order);
							if(money == null && "".equals(money)){
								showToast("正在获取订单信息");
							}else{
								Intent intent = new Intent(OrderDetailActivity.this, UCPayVouchersActivity.class);
								intent.putExtra("id",order.id);
								// The id is also stored in the static AppConstants.idid, where
								// other code can read it after this activity finishes.
								AppConstants.idid = order.id;
								intent.putExtra("money", money);
								// The payment screen is opened with the bundle, and then this
								// detail screen is closed.
								qStartActivity(UCPayVouchersActivity.class,bundle);
								OrderDetailActivity.this.finish();
							}
							break;
						default:
							break;
						}
					}

				});
				this.actions.addView(btn);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			}
		}
	}

	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {
		// The base class gets the first chance to handle the reply; if it returns true, nothing
		// more is done here.
		if (super.onMsgSearchComplete(param)) {
			return true;
		}

		switch (param.key) {
		case COMMENT:
			switch (param.result.bstatus.code) {
			case 0:
				// A successful comment reply closes this screen with RESULT_CANCELED and shows the
				// server's message as a toast.
				qBackForResult(RESULT_CANCELED, null);
				showToast(param.result.bstatus.des);
				break;
			default:
				qShowAlertMessage(R.string.notice, param.result.bstatus.des);
				break;
			}
			break;
		case CANCEL_ORDER:
			switch (param.result.bstatus.code) {
			case 0:
				// After a successful cancel, both the OK button and a back-press cancel of the
				// dialog return RESULT_OK, so the result is the same however the dialog is closed.
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.notice))
						.setMessage(param.result.bstatus.des)
						.setPositiveButton(getString(R.string.sure),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										qBackForResult(RESULT_OK, null);
									}
								})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
								qBackForResult(RESULT_OK, null);
							}
						}).create();
				dialog.show();
				break;
			default:
				qShowAlertMessage(R.string.notice, param.result.bstatus.des);
				break;
			}
			break;
		//订单语音下载完成
		case DOWN_ORDER_VOICE:
			// Every download writes to the same sdcard/cheche.<ext> name, so each one replaces the
			// last. If decoding or writing throws, the user is told and nothing is played.
			OrderVoicelResult voiceResult = (OrderVoicelResult) param.result;
			try {
				String targetPath = voiceFilePath(voiceResult.data.ext);
				decoderBase64File(voiceResult.data.content, targetPath);
				voice_path = targetPath;
			} catch (Exception e) {
				e.printStackTrace();
				showToast("语音下载失败");
				break;
			}
			// reset returns the player to its idle state, which setDataSource requires after an
			// earlier clip has been played.
			voicePlayer.reset();
			 try {
				voicePlayer.setDataSource(voice_path);
				// prepare runs synchronously, so start only runs once the file is ready; any
				// playback error is printed and otherwise ignored.
				voicePlayer.prepare();
				voicePlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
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
		// Umeng session tracking needs onResume and onPause called in pairs from the activity
		// lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The player is released before the superclass teardown runs; no playback is possible
		// after this.
		voicePlayer.release();
		super.onDestroy();
	}
	
	/**
	 * Both paths are made canonical relative to the working directory. An ext such as "mp3" gives
	 * sdcard/cheche.mp3, whose parent equals the base, so it passes. An ext such as "x/../../y"
	 * resolves outside sdcard, the parents differ, and an IOException is thrown. The relative path
	 * string is returned, not the canonical one.
	 */
	private static String voiceFilePath(String ext) throws IOException {
		File base = new File("sdcard").getCanonicalFile();
		File target = new File(base, "cheche." + ext).getCanonicalFile();
		if (!base.equals(target.getParentFile())) {
			throw new IOException("Invalid voice file extension: " + ext);
		}
		return "sdcard/cheche." + ext;
	}

	/**
	 * The whole Base64 string is decoded into memory before the file is opened, so a decode error
	 * leaves any existing file untouched. The stream truncates an existing file and is closed even
	 * if the write fails.
	 */
	public static void decoderBase64File(String base64Code,String targetPath) throws Exception {
	      byte[] buffer = new BASE64Decoder().decodeBuffer(base64Code);
	      try (FileOutputStream out = new FileOutputStream(targetPath)) {
	        out.write(buffer);
	      }
	      
	}
	@Override
	public void onClick(View v) {
		// This handles the back arrow and the voice button, which are both registered with this
		// activity in onCreate.
		switch (v.getId()) {
		case R.id.iv_title_goback:
			finish();
			break;
		case R.id.yuyinxiazai://订单语音下载
			OrderDetailParam params = new OrderDetailParam();
			// The request uses the order id from the detail result; its reply is handled by the
			// DOWN_ORDER_VOICE case of onMsgSearchComplete.
			params.orderId = orderDetailResult.data.id;
			Request.startRequest(params, ServiceMap.DOWN_ORDER_VOICE, mHandler,
					Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
			break;

		default:
			break;
		}
		
	}


}
