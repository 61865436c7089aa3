/*
 * Confirms a voice-recorded car booking and submits it. onCreate reads the recording path, service
 * label, car category, pricing figures and picture key from the launching Intent, and init shows
 * the prices. The user can replay the recording, open price details, or fill the passenger name
 * and phone from a picked contact. On confirm, once login, input and location checks pass, the
 * recording is Base64-encoded into a SubmitVoiceOrderParam and sent. onMsgSearchComplete handles
 * the reply. The single MediaPlayer created in onCreate is reused by every replay and released in
 * onDestroy.
 */
package com.car.client.activity;

import Decoder.BASE64Encoder;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.constants.AppConstants;
import com.car.client.domain.param.v2.SubmitVoiceOrderParam;
import com.car.client.domain.response.v2.SubmitOrderResult;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.BusinessUtils;
import com.car.client.utils.uc.UCUtils;
import com.umeng.analytics.MobclickAgent;
import com.lordenor.tucao.utils.NetFileHelper;

import java.io.File;
import java.io.FileInputStream;

public class EnsureActivity extends BaseActivity {
	private String username;
	private String usernumber;
	private EditText checheren;
	private EditText dianhuahaoma;
	private TextView chexing_text;
	private TextView chexing_xianshi;
	private TextView qibu;
	private TextView tuiding;
	private ImageView lianxiren;
	private LinearLayout xiangqing;
	private String fuwu;
	/**
	 * Car category id from the "fenlei" extra, 0 when the extra is absent, and sent as
	 * carCategoryId.
	 */
	private int fenlei;
	private String voice_path;
	private MediaPlayer voicePlayer;
	private String qibujia;
	private String chaoshi;
	private String chaogongli;
	private String chexingxianshi;
	private String picture;
	private ImageView imageview;
	private NetFileHelper instance;
	/**
	 * Starts at 1 and changes only when the checkbox listener fires; it is sent as isNeedSms, 1
	 * for a text notice and 0 for none.
	 */
	int needSms = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ensure_activity);
		instance = NetFileHelper.getInstance();
		findViewById(R.id.iv_title_goback).setOnClickListener(this);
		findViewById(R.id.entrue).setOnClickListener(this);
		findViewById(R.id.yuyinchongtin).setOnClickListener(this);
		imageview = (ImageView) findViewById(R.id.imageview);
		// 获得语音路径与车辆信息
		Intent intent = getIntent();
		voice_path = intent.getStringExtra("voice_path");
		fuwu = intent.getStringExtra("fuwu");
		fenlei = intent.getIntExtra("fenlei", 0);
		qibujia = intent.getStringExtra("qibujia");
		chaoshi = intent.getStringExtra("chaoshi");
		chexingxianshi = intent.getStringExtra("chexing_xianshi");
		chaogongli = intent.getStringExtra("chaogongli");
		picture = intent.getStringExtra("picture");
		imageview.setTag(picture);
		instance.addTask(picture, imageview);
		voicePlayer = new MediaPlayer();
		// init must run after the extras are read, because it writes fuwu, chexingxianshi,
		// chaoshi, chaogongli and qibujia into the views.
		init();
		CheckBox cb = (CheckBox) findViewById(R.id.cb);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
					needSms = 1;
				else
					needSms = 0;
			}
		});
	}

	private void init() {
		xiangqing = (LinearLayout) this.findViewById(R.id.xiangqing);
		checheren = (EditText) this.findViewById(R.id.checheren);
		dianhuahaoma = (EditText) this.findViewById(R.id.dianhuahaoma);
		chexing_text = (TextView) this.findViewById(R.id.chexing);
		chexing_xianshi = (TextView) this.findViewById(R.id.chexing_xianshi);
		qibu = (TextView) this.findViewById(R.id.qibu);
		tuiding = (TextView) this.findViewById(R.id.tuiding);
		lianxiren = (ImageView) findViewById(R.id.lianxiren);
		// 设置监听器
		lianxiren.setOnClickListener(this);
		xiangqing.setOnClickListener(this);
		chexing_text.setText(fuwu);
		chexing_xianshi.setText(chexingxianshi);
		qibu.setText("※ " + chaoshi + "元/半小时+" + chaogongli
				+ "元/公里（全程最低消费" + qibujia + "元）");
		// qibujia must parse as an integer, or parseInt throws and onCreate fails. Integer
		// division truncates, so a minimum fee of "35" shows a 17 yuan late-cancellation charge.
		tuiding.setText("※ 提前两小时退订免费；两小时内退订扣取"
				+ Integer.parseInt(qibujia) / 2 + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_goback:
			finish();
			break;
		case R.id.yuyinchongtin://重听
			// reset returns the player to its idle state so setDataSource can be called again on
			// every replay. Any failure, such as a bad path, is only printed and nothing plays.
			voicePlayer.reset();
			try {
				voicePlayer.setDataSource(voice_path);
				voicePlayer.prepare();
				voicePlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.xiangqing://明细
		{
			Intent intent = new Intent(this, PriceInfoActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.lianxiren://从通讯录选择
			Intent pickIntent = new Intent();
			pickIntent.setAction(Intent.ACTION_PICK);
			pickIntent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(pickIntent, 0);
			break;
		case R.id.entrue://确认
			// Users who are not logged in are sent to LoginActivity and no order is built.
			if (UCUtils.getInstance().userValidate()) {
				String dianhua = dianhuahaoma.getText().toString().trim();
				// Validation and the request below use the formatted number.
				dianhua = BusinessUtils.formatPhoneNum(dianhua);
				// The name must be non-blank after trimming, and the phone check runs on the
				// formatted number that is also sent.
				if (checheren.getText().toString().trim().length() > 0
						&& BusinessUtils.checkPhoneNumber(dianhua)) {
					// A longitude or latitude of exactly 0 is treated as having no location fix.
					if (AppConstants.lon != 0 && AppConstants.lat != 0) {
						SubmitVoiceOrderParam submit = new SubmitVoiceOrderParam();
						// 城市编码
						submit.cityCode = "beijing_city";
						// 是否需要短信通知
						submit.isNeedSms = needSms;
						// 乘车人姓名
						submit.customerName = checheren.getText().toString()
								.trim();
						// 乘车人电话
						submit.customerPhone = dianhua;
						submit.serviceId = 2;
						// If the recording cannot be read or encoded, a toast is shown and the
						// method returns before any request is sent.
						try {
							// 录音文件转换成的Base64编码
							submit.recordFileBase64Content = encodeBase64File(voice_path);
						} catch (Exception e) {
							showToast("内部错误");
							e.printStackTrace();
							return;
						}
						// 录音文件的扩展名，由于当前采用amr的格式，扩展名即为amr
						submit.extension = "amr";
						// 车型id
						submit.carCategoryId = fenlei;
						// 经纬度
						submit.fromLongitude = AppConstants.lon;
						submit.fromLatitude = AppConstants.lat;
						// The reply comes back to onMsgSearchComplete under the SUBMIT_VOICE_ORDER
						// key.
						Request.startRequest(submit,
								ServiceMap.SUBMIT_VOICE_ORDER, mHandler,
								Request.RequestFeature.BLOCK,
								Request.RequestFeature.CANCELABLE);
					} else {
						showToast("位置获取失败");
					}
				} else {

					showToast("请输入正确的乘车人与11位手机号码");
				}
			} else {
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				startActivity(loginIntent);
			}

			break;
		}
	}

	/**
	 * 处理从系统通讯录选择的联系人
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			ContentResolver contentResolver = getContentResolver();
			Uri contactData = data.getData();
			// The picked contact URI yields one row; its display name and _ID are read from the
			// first row.
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			username = cursor.getString(cursor
					.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// Looks up every phone row whose CONTACT_ID equals the picked contact's id.
			Cursor phone = contentResolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
					new String[] { contactId }, null);
			// Each phone row overwrites both fields, so with several numbers the last one listed
			// is what remains. With no numbers, both fields keep their old text.
			while (phone.moveToNext()) {
				usernumber = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// 对用户选择的手机号进行格式化
				usernumber = BusinessUtils.formatPhoneNum(usernumber);
				// 设置到对应的显示控件上
				checheren.setText(username);
				dianhuahaoma.setText(usernumber);
			}
			phone.close();
			return;
		}
	}

	/**
	 * Reads the whole file into a buffer sized by file.length() with one read call, then returns
	 * it as Base64 text. A missing file throws from the FileInputStream constructor.
	 */
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return new BASE64Encoder().encode(buffer);
	}

	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {
		switch (param.key) {
		case SUBMIT_VOICE_ORDER: {
			Intent intent = new Intent();
			// Login is checked again when the reply arrives; a logged-out user is sent to
			// LoginActivity instead.
			if (UCUtils.getInstance().userValidate()) {
				SubmitOrderResult submitOrderResult = (SubmitOrderResult) param.result;
				// Status code 0 means the order was accepted. The driver count, order id and
				// service label go to SendOrderActivity, and this screen finishes so Back does not
				// return to it. Any other code shows the server's description text.
				if (submitOrderResult.bstatus.code == 0) {
					int driverNum = submitOrderResult.data.driverNum;
					int id = submitOrderResult.data.id;
					Intent sendOrder = new Intent(this, SendOrderActivity.class);
					sendOrder.putExtra("driverNum", driverNum);
					sendOrder.putExtra("id", id);
					sendOrder.putExtra("leixing", fuwu);
					startActivity(sendOrder);
					finish();
				} else {
					showToast(submitOrderResult.bstatus.des);
				}
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
		}
			break;
		default:
			break;
		}
		// The base class handling still runs for every key, including after the case above.
		return super.onMsgSearchComplete(param);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The player is released here so replayed audio does not keep playing after the screen is
		// gone, and its resources are freed.
		voicePlayer.release();
		super.onDestroy();
	}

}
