/*
 * Shows an order confirmation screen for a car-hire service and submits the order. The launching
 * intent supplies the service, car type and price strings, which are rendered as fare rules. The
 * pickup point starts at the app's stored coordinates and is reverse-geocoded into goaddress. The
 * user can then pick another address, choose a booking time, or fill the passenger from contacts.
 * The confirm button submits only when the user is logged in, name and phone are valid, a time is
 * chosen and goaddress is set; the response handler opens the dispatch screen.
 */
package com.car.client.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.adapter.AddressListAdapter;
import com.car.client.constants.AppConstants;
import com.car.client.domain.param.SearchAddressParam;
import com.car.client.domain.param.v2.SubmitTextOrderParam;
import com.car.client.domain.response.Address;
import com.car.client.domain.response.EvalOrderResult;
import com.car.client.domain.response.ReverseAddressResult;
import com.car.client.domain.response.SearchAddressResult;
import com.car.client.domain.response.v2.SubmitOrderResult;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.BusinessUtils;
import com.car.client.utils.DateTimeUtils;
import com.car.client.utils.dlg.AlertDialog;
import com.car.client.utils.inject.From;
import com.car.client.utils.uc.UCUtils;
import com.car.client.view.MDHMDatePicker;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

public class WenziEnsureActivity extends BaseActivity {
	/**
	 * Car category id read from the "fenlei" extra, sent as carCategoryId when the order is
	 * submitted.
	 */
	private int id;
	private int serviceId;
	private EditText checheren, dianhuahaoma;
	@From(R.id.entrue)
	private Button entrue;// 确定发送订单
	private TextView timeout;// 选择用车时间
	private TextView gowhere;
	/**
	 * Pickup coordinates default to the app-wide location; they are used for the initial
	 * reverse-geocode and replaced when an address is picked.
	 */
	private double golon = AppConstants.lon;
	private double golat = AppConstants.lat;
	private ImageView lianxiren;
	private TextView top_text, chexing_text,chexing_xianshi,qibu,ewai,tuiding;
	private String chexing,cheche,qibujia,chaoshi,chaogongli,chexingxianshi;
	private LinearLayout xiangqing;
	private List<Address> addesses;
	/**
	 * Null until the user confirms the time dialog; the picker then starts from this value instead
	 * of the current time.
	 */
	private Calendar useTime;
	/**
	 * Booking time string "yyyy-MM-dd HH:mm" built by showUseTime; null or empty blocks
	 * submission.
	 */
	private String time;
	/**
	 * Pickup address text, filled by the reverse-geocode response or the address picker;
	 * submission waits until it is non-null and non-empty.
	 */
	private String goaddress;
	public static final int TYPE_LIST = 0;
	private AddressListAdapter listAdapter;
	private SearchAddressResult searchAddressResult;
	String username;
	String usernumber;
	/**
	 * SMS flag sent with the order: 1 when the checkbox is checked, 0 otherwise, starting at 1.
	 */
	int needSms=1;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wenzi_ensure_activity);
		findViewById(R.id.iv_title_goback).setOnClickListener(this);

		Intent intent = getIntent();
		chexing = intent.getStringExtra("fuwu");
		cheche = intent.getStringExtra("cheche");
		id = intent.getIntExtra("fenlei", 0);
		serviceId = intent.getIntExtra("serviceId", 0);
		qibujia = intent.getStringExtra("qibujia");
		chaoshi = intent.getStringExtra("chaoshi");
		chexingxianshi=intent.getStringExtra("chexing_xianshi");
		chaogongli=intent.getStringExtra("chaogongli");
		// Extras are read before init because init renders them and parses qibujia.
		init();
		CheckBox cb=(CheckBox) findViewById(R.id.cb);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					needSms=1;
				}else {
					needSms=0;
				}
			}
		});
	}

	private void init() {
		xiangqing = (LinearLayout) findViewById(R.id.xiangqing);
		checheren = (EditText) findViewById(R.id.checheren);
		dianhuahaoma = (EditText) findViewById(R.id.dianhuahaoma);
		timeout = (TextView) findViewById(R.id.timeout);
		gowhere = (TextView) findViewById(R.id.gowhere);
		chexing_text = (TextView) findViewById(R.id.chexing);
		chexing_xianshi= (TextView) findViewById(R.id.chexing_xianshi);
		qibu= (TextView) findViewById(R.id.qibu);
		top_text = (TextView) findViewById(R.id.top_text);
		tuiding = (TextView) findViewById(R.id.tuiding);
		ewai = (TextView) findViewById(R.id.ewai);
		lianxiren = (ImageView) findViewById(R.id.lianxiren);
		lianxiren.setOnClickListener(this);
		top_text.setText(chexing);

		timeout.setOnClickListener(this);
		xiangqing.setOnClickListener(this);
		gowhere.setOnClickListener(this);
		entrue.setOnClickListener(this);

		// Reverse-geocodes the starting coordinates; the result arrives in onMsgSearchComplete
		// under REVERSE_ADDRESS and sets goaddress.
		SearchAddressParam param = new SearchAddressParam();
		param.lat = golat;
		param.lng = golon;
		param.isNeedLatLng = 0;
		Request.startRequest(param, ServiceMap.REVERSE_ADDRESS, mHandler,
				Request.RequestFeature.CANCELABLE, Request.RequestFeature.ADD_CANCELPRE);
		chexing_text.setText(cheche);
		chexing_xianshi.setText(chexingxianshi);
		// Half-day rental text quotes 50 km and 4 hours; every other service quotes 100 km and 8
		// hours.
		if("半日租".equals(chexing)){
			qibu.setText("※  最低价"+qibujia+"元,包含50公里，4小时");
			ewai.setText("※  额外每公里" + chaogongli + "元，每半小时"+ chaoshi + "元");
			// Cancellation charge is half the base price by integer division, so "300" shows 150
			// and "301" also shows 150; a non-numeric qibujia throws NumberFormatException here.
			tuiding.setText("※  提前两小时退订免费；两小时内退订扣取"+Integer.parseInt(qibujia)/2+"元");
		}else{
		qibu.setText("※  最低价"+qibujia+"元,包含100公里，8小时");
		ewai.setText("※  额外每公里" + chaogongli + "元，每半小时"+ chaoshi + "元");
		tuiding.setText("※  提前两小时退订免费；两小时内退订扣取"+Integer.parseInt(qibujia)/2+"元");
		}
	}

	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {
		Log.d("TAG",EvalOrderResult.TAG); 
		switch (param.key) {
		case GET_SEARCH_RESULT_BY_KEY_WORD:
			switch (param.result.bstatus.code) {
			case 0:
				Integer type = (Integer) param.ext;
				searchAddressResult = (SearchAddressResult) param.result;
				// TYPE_LIST is 0, so this holds only when the request's ext tag is 0.
				if (type + TYPE_LIST == 0) {
					addesses = searchAddressResult.data.addresses;
					listAdapter.setData(addesses);
				}
				break;
			}
			break;
		case REVERSE_ADDRESS:
		    switch (param.result.bstatus.code) {
            case 0:
                ReverseAddressResult reverseAddressResult = (ReverseAddressResult)param.result;
                goaddress = reverseAddressResult.data.address;
                // A resolved address shows the label "当前位置" in blue; otherwise the server's
                // description is shown, and goaddress stays null so submission keeps waiting.
                if(goaddress != null){
                    gowhere.setText("当前位置");
                    gowhere.setTextColor(getResources().getColor(R.color.blue));
                }else{
                    gowhere.setText(reverseAddressResult.bstatus.des);
                    gowhere.setTextColor(getResources().getColor(R.color.bottom_tab_text1));
                }
                break;
            
            // A non-zero status leaves goaddress unchanged and shows the server's message in an
            // alert.
            default:
                showTipText("位置获取失败!");
                qShowAlertMessage(R.string.notice,param.result.bstatus.des);
                break;
		    }
            break;
		case SUBMIT_TEXT_ORDER:
			Intent intent = new Intent();
			// Login is checked again when the response arrives; a logged-out user is sent to
			// LoginActivity instead.
			if (UCUtils.getInstance().userValidate()) {
				SubmitOrderResult submitOrderResult = (SubmitOrderResult) param.result;
				// Only status 0 proceeds; any other status code falls through with no feedback
				// from this handler.
				if (submitOrderResult.bstatus.code==0) {
					int driverNum = submitOrderResult.data.driverNum;
					int id = submitOrderResult.data.id;
					Intent sendOrder=new Intent(WenziEnsureActivity.this,SendOrderActivity.class);
					sendOrder.putExtra("driverNum", driverNum);
					sendOrder.putExtra("id", id);
					sendOrder.putExtra("leixing", cheche);
					startActivity(sendOrder);
					// Finishing removes this screen so Back from the dispatch screen does not
					// return to a submitted form.
					finish();
				}
			} else {
				intent.setClass(WenziEnsureActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
		return super.onMsgSearchComplete(param);
	}

	/**
	 * Opens a date-time picker limited to the span from now to one year ahead. Confirming stores
	 * the choice in useTime and refreshes the displayed time string.
	 */
	private void showTimeSelect() {
		Calendar minDate = DateTimeUtils.getCurrentDateTime();
		final Calendar maxDate = (Calendar) minDate.clone();
		minDate.add(Calendar.HOUR_OF_DAY, 0);
		maxDate.add(Calendar.YEAR, 1);
		final MDHMDatePicker datePicker = new MDHMDatePicker(this);
		datePicker.mClickButNotChange = new MDHMDatePicker.ClickButNotChange() {
			@Override
			public void notifyMe() {
				showToast("预约时间不能小于当前时间");
			}
		};
		datePicker.setNewMaxDate(maxDate.getTimeInMillis());
		datePicker.setNewMinDate(minDate.getTimeInMillis());
		datePicker.init(useTime == null ? DateTimeUtils.getCurrentDateTime() : useTime);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(datePicker);
		builder.setTitle("请选择用车时间");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar tempTime = datePicker.getCurrentCalendar();
						dialog.dismiss();
						useTime = tempTime;
						showUseTime();
					}
				});
		builder.create().show();
	}

	private void showUseTime() {
		// Calendar months are zero-based, hence the +1: January (0) prints "01". Hour 9, minute 5
		// print as "09:05".
		time = new StringBuilder().append(useTime.get(Calendar.YEAR)).append("-")
				.append(formatDateInt2(useTime.get(Calendar.MONTH) + 1)).append("-")
				.append(formatDateInt2(useTime.get(Calendar.DAY_OF_MONTH))).append(" ")
				.append(formatDateInt2(useTime.get(Calendar.HOUR_OF_DAY))).append(":")
				.append(formatDateInt2(useTime.get(Calendar.MINUTE))).toString();
		timeout.setText(time);
	}

	/**
	 * Left-pads to two digits: 7 becomes "07", 12 stays "12".
	 */
	private String formatDateInt2(int time) {
		return time < 10 ? ("0" + time) : String.valueOf(time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_goback:
			finish();
			break;
		case R.id.xiangqing:
			Intent intent = new Intent(WenziEnsureActivity.this, PriceInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.lianxiren:
			Intent i = new Intent();
            i.setAction(Intent.ACTION_PICK);  
            i.setData(ContactsContract.Contacts.CONTENT_URI); 
            // Request code 10 routes the picked contact to the second branch of onActivityResult.
            startActivityForResult(i, 10); 
			break;
		case R.id.entrue:// 确认下单
			String dianhua = dianhuahaoma.getText().toString().trim();
			// The phone is normalized before validation, and the same formatted value is
			// submitted.
			dianhua = BusinessUtils.formatPhoneNum(dianhua);
			Intent intent2 = new Intent();
			if ((UCUtils.getInstance().userValidate())) {
				// Checks run in order (name and phone, then time, then address), so only the first
				// failure is shown.
				if( checheren.getText().toString().trim().isEmpty() || !BusinessUtils.checkPhoneNumber(dianhua)){
					showToast("请输入正确的乘车人与11位手机号码");
				}
				else if (time == null || "".equals(time)) {
					showToast("请输入预约时间");
				}
				else if (goaddress == null || "".equals(goaddress)) {
					showToast("地址正在获取，请稍后");
				}else {
			        SubmitTextOrderParam submit = new SubmitTextOrderParam();
			        submit.fromAddress = goaddress;
			        submit.isNeedSms = needSms;
			        submit.fromLongitude = golon;
			        submit.fromLatitude = golat;
			        // City code is fixed to this value regardless of the coordinates.
			        submit.cityCode = "beijing_city";
			        submit.customerName = checheren.getText().toString().trim();
			        submit.customerPhone = dianhua;
			        submit.serviceId = serviceId;
			        submit.carCategoryId = id;
			        submit.bookTime = time; 
			        Request.startRequest(submit, ServiceMap.SUBMIT_TEXT_ORDER, mHandler,Request.RequestFeature.BLOCK,Request.RequestFeature.CANCELABLE);
	
				}
			} else {
				intent2.setClass(WenziEnsureActivity.this, LoginActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.timeout:
			showTimeSelect();
			break;
		case R.id.gowhere:
			// The address picker result is handled by the resultCode == 13 branch of
			// onActivityResult.
			qStartActivityForResult(SelectAddressActivity.class,
					null, 13);
			break;

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode"+resultCode);
		System.out.println("requestCode"+requestCode);
		// Only resultCode is compared, so this branch runs on result code 13 whatever the request
		// code was; data must carry a serialized Address under Address.TAG.
		if(resultCode==13 && resultCode==13){
			Bundle bundle = data.getExtras();
			Address address = (Address) bundle.getSerializable(Address.TAG);
			gowhere.setText(address.name);
			gowhere.setTextColor(getResources().getColor(R.color.bottom_tab_text1));
			// Updating the coordinates and goaddress together keeps the submitted address
			// consistent with the submitted location.
			golon = address.lng;
			golat = address.lat;
			goaddress = address.name;
		}else if (resultCode == RESULT_OK && requestCode ==10) {  
			  
            // 获得通讯录中选中的联系人
			ContentResolver contentResolver = getContentResolver();  
			
            Uri contactData = data.getData();   
            // Reads the contact's display name and _ID from the first row of the picked contact's
            // URI.
            Cursor cursor = managedQuery(contactData, null, null, null, null);   
            cursor.moveToFirst(); 
            username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));  
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));  
            //得到该联系人的电话号码(这个地方有可能有多个电话号码的)  
            Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);            
            // Each phone row overwrites usernumber and the field, so the last number listed wins;
            // a contact without phones leaves both fields unchanged.
            while (phone.moveToNext()) {                  

             usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
             usernumber = BusinessUtils.formatPhoneNum(usernumber);
             checheren.setText(username);
             dianhuahaoma.setText(usernumber);
           } 
            phone.close();
        }  
	}
}
