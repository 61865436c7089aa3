/*
 * A booking form for a car service: it collects passenger name, phone, use time, start and
 * destination, shows the price, and submits the order. onCreate reads service names and price
 * strings from the launching intent, init binds the views and asks the server to reverse-geocode
 * the default start coordinates, and address pickers return through onActivityResult and trigger
 * price queries. Server replies for geocoding, price and order submission all arrive in
 * onMsgSearchComplete. The fields goaddress, golat/golon, toaddress, tolat/tolon, time and needSms
 * are shared between these paths and are read together when the confirm button submits.
 */
package com.car.client.activity;

import android.app.Activity;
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
import com.car.client.domain.param.PriceParam;
import com.car.client.domain.param.SearchAddressParam;
import com.car.client.domain.param.v2.SubmitTextOrderParam;
import com.car.client.domain.response.Address;
import com.car.client.domain.response.EvalOrderResult;
import com.car.client.domain.response.PriceResult;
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

/**派送接送机
 */
public class JiesongjiActivity extends BaseActivity {
  private EditText checheren, dianhuahaoma;
  private TextView gowhere, towhere, chexing_text, chexing_xianshi, yuehuafei_xianshi, ewai,// 额外
      qibu, tuiding,// 退订
      top_text;// 顶部标题
  @From(R.id.entrue)
  private Button entrue;
  /**
   * Stays null until the time dialog is confirmed, and the picker then reopens on this value.
   */
  private Calendar useTime;
  private AddressListAdapter listAdapter;
  private List<Address> addesses;
  private SearchAddressResult searchAddressResult;
  /**
   * The first strings come from intent extras; goaddress is filled by the reverse-geocode reply or
   * a start pick, and toaddress only by a destination pick.
   */
  private String toaddress, chexing, cheche, qibujia, chaoshi, chexingxianshi, chaogongli, goaddress;
  private LinearLayout xiangqing;
  public static final int TYPE_LIST = 0;
  /**
   * The start point defaults to AppConstants coordinates until a start address is picked; tolon
   * and tolat stay 0 until a destination is picked, and 0 is read as no destination yet.
   */
  private double tolon, golon = AppConstants.lon;
  private double tolat, golat = AppConstants.lat;
  /**
   * Both default to 0 when the intent lacks the extra; id is sent as the car category id in price
   * and order requests.
   */
  private int serviceId, id;
  private TextView timeout;
  private String time;// 保存预约时间用
  private ImageView lianxiren;// 联系人获取
  String username;
  String usernumber;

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
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jiesongji_activity);
    findViewById(R.id.iv_title_goback).setOnClickListener(this);
    Intent intent = getIntent();
    chexing = intent.getStringExtra("fuwu");
    id = intent.getIntExtra("fenlei", 0);
    serviceId = intent.getIntExtra("serviceId", 0);
    cheche = intent.getStringExtra("cheche");
    qibujia = intent.getStringExtra("qibujia");
    chaoshi = intent.getStringExtra("chaoshi");
    chexingxianshi = intent.getStringExtra("chexing_xianshi");
    chaogongli = intent.getStringExtra("chaogongli");
    // Runs after the extras are read, because init writes them into the views and parses qibujia.
    init();
    CheckBox cb = (CheckBox) findViewById(R.id.cb);
    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          needSms = 1;
        } else {
          needSms = 0;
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
    towhere = (TextView) findViewById(R.id.towhere);
    chexing_text = (TextView) findViewById(R.id.chexing);
    chexing_xianshi = (TextView) findViewById(R.id.chexing_xianshi);
    yuehuafei_xianshi = (TextView) findViewById(R.id.yuehuafei_xianshi);
    top_text = (TextView) findViewById(R.id.top_text);
    qibu = (TextView) findViewById(R.id.qibu);
    ewai = (TextView) findViewById(R.id.ewai);
    tuiding = (TextView) findViewById(R.id.tuiding);
    lianxiren = (ImageView) findViewById(R.id.lianxiren);
    lianxiren.setOnClickListener(this);
    timeout.setOnClickListener(this);
    xiangqing.setOnClickListener(this);
    gowhere.setOnClickListener(this);
    towhere.setOnClickListener(this);
    entrue.setOnClickListener(this);

    // 获取当前所在地址信息
    SearchAddressParam param = new SearchAddressParam();
    // Geocodes the default start coordinates; the reply sets goaddress, without which submission
    // is refused.
    param.lat = golat;
    param.lng = golon;
    param.isNeedLatLng = 0;
    Request.startRequest(param, ServiceMap.REVERSE_ADDRESS, mHandler, Request.RequestFeature.CANCELABLE,
        Request.RequestFeature.ADD_CANCELPRE);

    chexing_text.setText(cheche);
    top_text.setText(chexing);
    chexing_xianshi.setText(chexingxianshi);
    // Only this service name gets the per-half-hour text and hides the extra-charge line; every
    // other name gets the fixed-minimum wording.
    if ("随叫随到".equals(chexing)) {
      qibu.setText("※ " + chaoshi + "元/半小时+" + chaogongli + "元/公里（全程最低消费" + qibujia + "元）");
      // qibujia must be a whole number or parseInt throws NumberFormatException, and the division
      // truncates, so "75" shows a charge of 37.
      tuiding.setText("※  提前两小时退订免费；两小时内退订扣取" + Integer.parseInt(qibujia) / 2 + "元");
      ewai.setVisibility(View.GONE);
    } else {
      qibu.setText("※  最低价" + qibujia + "元,包含30公里，1小时");
      ewai.setText("※  额外每公里" + chaogongli + "元，每半小时" + chaoshi + "元");
      tuiding.setText("※  提前两小时退订免费；两小时内退订扣取" + Integer.parseInt(qibujia) / 2 + "元");
    }
  }

  @Override
  public boolean onMsgSearchComplete(NetworkParam param) {
    Log.d("TAG", EvalOrderResult.TAG);
    // Replies are dispatched by request key, and in each case a bstatus code of 0 means success.
    switch (param.key) {
      case GET_SEARCH_RESULT_BY_KEY_WORD: {
        switch (param.result.bstatus.code) {
          case 0: {
            int type = (Integer) param.ext;
            searchAddressResult = (SearchAddressResult) param.result;
            // True only when the ext value is 0.
            if (type + TYPE_LIST == TYPE_LIST) {
              addesses = searchAddressResult.data.addresses;
              listAdapter.setData(addesses);
            }
            break;
          }
          default: {
            break;
          }
        }
      }
      // 未单独结束，继续按价格结果处理
      case GET_FLOAT_PRICE: {
        switch (param.result.bstatus.code) {
          case 0: {
            PriceResult priceResult = (PriceResult) param.result;
            // startingPrice is shown as-is with the yuan suffix; a failed price reply leaves the
            // old text and shows the server message.
            yuehuafei_xianshi.setText(priceResult.data.startingPrice + "元");
            break;
          }
          default: {
            qShowAlertMessage(R.string.notice, param.result.bstatus.des);
            break;
          }
        }
        break;
      }
      case REVERSE_ADDRESS: {
        switch (param.result.bstatus.code) {
          case 0: {
            ReverseAddressResult reverseAddressResult = (ReverseAddressResult) param.result;
            // A null address shows the server's status text instead, and goaddress stays null, so
            // the confirm button keeps asking the user to wait.
            goaddress = reverseAddressResult.data.address;
            if (goaddress != null) {
              gowhere.setText("当前位置");
              gowhere.setTextColor(getResources().getColor(R.color.blue));
            } else {
              gowhere.setText(reverseAddressResult.bstatus.des);
              gowhere.setTextColor(getResources().getColor(R.color.bottom_tab_text1));
            }
            break;
          }
          default: {
            showTipText("位置获取失败!");
            qShowAlertMessage(R.string.notice, param.result.bstatus.des);
            break;
          }
        }
        break;
      }
      // Login is checked again here, since the session may have lapsed between sending and the
      // reply.
      case SUBMIT_TEXT_ORDER:
        Intent intent = new Intent();
        if (UCUtils.getInstance().userValidate()) {
          SubmitOrderResult submitOrderResult = (SubmitOrderResult) param.result;
          if (submitOrderResult.bstatus.code == 0) {
            int driverNum = submitOrderResult.data.driverNum;
            int id = submitOrderResult.data.id;
            // Only a code-0 reply moves on, passing the server's driver count and order id; other
            // codes leave the form open.
            Intent sendOrder = new Intent(this, SendOrderActivity.class);
            sendOrder.putExtra("driverNum", driverNum);
            sendOrder.putExtra("id", id);
            sendOrder.putExtra("leixing", cheche);
            startActivity(sendOrder);
            // Closing the form means Back from the order screen does not return to an already
            // submitted booking.
            finish();
          }
        } else {
          intent.setClass(this, LoginActivity.class);
          startActivity(intent);
        }
        break;
      default:
        break;
    }
    // Every key, handled or not, is still passed to the base class, whose return value becomes
    // this method's.
    return super.onMsgSearchComplete(param);
  }

  private void showTimeSelect() {
    // Selectable times run from one hour from now to one year later. The picker opens on the last
    // chosen time, or on the earliest allowed time if none was chosen.
    Calendar min = DateTimeUtils.getCurrentDateTime();
    // Cloned before min is moved, so max is one year from now, not one year from min: at 10:00 min
    // is 11:00 today and max is 10:00 next year.
    Calendar max = (Calendar) min.clone();
    min.add(Calendar.HOUR_OF_DAY, 1);
    max.add(Calendar.YEAR, 1);
    final MDHMDatePicker datePicker = new MDHMDatePicker(this);
    datePicker.mClickButNotChange = new MDHMDatePicker.ClickButNotChange() {
      @Override
      public void notifyMe() {
        showToast("只能预约一个小时后的车哟");
      }
    };
    datePicker.setNewMaxDate(max.getTimeInMillis());
    datePicker.setNewMinDate(min.getTimeInMillis());
    datePicker.init(useTime == null ? DateTimeUtils.getCurrentDateTime() : useTime);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(datePicker);
    builder.setTitle("请选择用车时间");
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The picked calendar is read before dismissing, then showUseTime turns it into the time
        // string that submission requires.
        Calendar temp = datePicker.getCurrentCalendar();
        dialog.dismiss();
        useTime = temp;
        showUseTime();
      }
    });
    builder.create().show();
  }

  private void showUseTime() {
    // MONTH is zero-based, hence the +1, so index 2 with minute 7 gives "-03-" and ":07". The
    // submit check treats a null time as not yet chosen.
    time =
        new StringBuilder(String.valueOf(useTime.get(Calendar.YEAR))).append("-")
            .append(formatDateInt2(useTime.get(Calendar.MONTH) + 1)).append("-")
            .append(formatDateInt2(useTime.get(Calendar.DAY_OF_MONTH))).append(" ")
            .append(formatDateInt2(useTime.get(Calendar.HOUR_OF_DAY))).append(":")
            .append(formatDateInt2(useTime.get(Calendar.MINUTE))).toString();
    timeout.setText(time);
  }

  /**
   * Left-pads to two digits: 7 becomes "07", while 12 stays "12".
   */
  private String formatDateInt2(int num) {
    if (num < 10) {
      return "0" + num;
    }
    return String.valueOf(num);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_title_goback:
        finish();
        break;
      case R.id.xiangqing:
        Intent intent = new Intent(JiesongjiActivity.this, PriceInfoActivity.class);
        startActivity(intent);
        break;
      case R.id.lianxiren:
        Intent intent2 = new Intent();
        /* 选取联系人的信息 */
        intent2.setAction(Intent.ACTION_PICK);
        intent2.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent2, 10);
        break;
      case R.id.entrue:// 确定呼叫
        // The number is normalized first, so validation and the order both use the formatted
        // value.
        String dianhua = dianhuahaoma.getText().toString().trim();
        dianhua = BusinessUtils.formatPhoneNum(dianhua);
        if (UCUtils.getInstance().userValidate()) {
          // 验证乘车人和手机号
          if ("".equals(checheren.getText().toString().trim()) || !BusinessUtils.checkPhoneNumber(dianhua)) {
            showToast("请输入正确的乘车人与11位手机号码");
          } else if (time == null || "".equals(time)) {
            showToast("请输入预约时间");
          } else if (toaddress == null || "".equals(toaddress)) {
            showToast("请输入到达地");
          } else if (goaddress == null || "".equals(goaddress)) {
            showToast("地址正在获取，请稍后");
          } else {
            // Built only from fields that the checks above confirmed non-empty, plus the start
            // coordinates, which may still be the defaults.
            SubmitTextOrderParam submit = new SubmitTextOrderParam();
            // 派送业务需要加入上车地址和位置
            submit.fromAddress = goaddress;
            // 是否需要短信通知
            submit.isNeedSms = needSms;
            // 上车地址精准位置
            submit.fromLongitude = golon;
            submit.fromLatitude = golat;
            // The same fixed city code is sent in the price requests.
            submit.cityCode = "beijing_city";
            submit.customerName = checheren.getText().toString().trim();
            // The order sends the formatPhoneNum result that passed validation.
            submit.customerPhone = dianhua;
            submit.serviceId = serviceId;
            submit.toAddress = toaddress;
            submit.carCategoryId = id;
            submit.bookTime = time;
            // Sent as a blocking, cancelable request; the reply comes back through
            // onMsgSearchComplete under SUBMIT_TEXT_ORDER.
            Request.startRequest(submit, ServiceMap.SUBMIT_TEXT_ORDER, mHandler, Request.RequestFeature.BLOCK,
                Request.RequestFeature.CANCELABLE);
          }
        } else {
          final Intent intent1 = new Intent();
          intent1.setClass(this, LoginActivity.class);
          startActivity(intent1);
        }
        break;
      case R.id.timeout:
        showTimeSelect();
        break;
      case R.id.gowhere:
        // The start and destination pickers use request codes 13 and 14, but their results are
        // routed by the result code they return.
        qStartActivityForResult(SelectAddressActivity.class, null, 13);// 返回
        break;
      case R.id.towhere:
        qStartActivityForResult(Select1AddressActivity.class, null, 14);// 返回
        break;
      default:
        break;
    }
  }

  int needSms = 1;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 此处获取返回的intent
    super.onActivityResult(requestCode, resultCode, data);
    System.out.println("resultCode" + resultCode);
    System.out.println("requestCode" + requestCode);
    // Only resultCode is tested, so the start picker must return 13 as its result code;
    // requestCode is not consulted in this branch.
    if (resultCode == 13 && resultCode == 13) {
      Bundle bundle = data.getExtras();
      Address address = (Address) bundle.getSerializable(Address.TAG);
      gowhere.setText(address.name);
      gowhere.setTextColor(getResources().getColor(R.color.bottom_tab_text1));
      golon = address.lng;
      golat = address.lat;
      // The start address takes the picked name, while the destination branch below uses the full
      // address field.
      goaddress = address.name;
      if (tolat != 0 && tolon != 0) {// 所有的信息都有了再去调用价格
        PriceParam priceParam = new PriceParam();
        priceParam.serviceId = serviceId;
        priceParam.cityCode = "beijing_city";
        priceParam.categoryId = id;
        priceParam.fromLongitude = golon;
        priceParam.fromLatitude = golat;
        priceParam.toLatitude = tolat;
        priceParam.toLongitude = tolon;
        Request.startRequest(priceParam, ServiceMap.GET_FLOAT_PRICE, mHandler, Request.RequestFeature.CANCELABLE);
      }
    } else if (resultCode == 14 && resultCode == 14) {
      Bundle bundle = data.getExtras();
      Address address = (Address) bundle.getSerializable(Address.TAG);
      towhere.setText(address.name);
      tolon = address.lng;
      tolat = address.lat;
      // toaddress is what submission checks and sends, while the label shows address.name.
      toaddress = address.address;
      PriceParam priceParam = new PriceParam();
      priceParam.serviceId = serviceId;
      priceParam.cityCode = "beijing_city";
      priceParam.categoryId = id;
      priceParam.fromLongitude = golon;
      priceParam.fromLatitude = golat;
      priceParam.toLatitude = tolat;
      priceParam.toLongitude = tolon;
      Request.startRequest(priceParam, ServiceMap.GET_FLOAT_PRICE, mHandler, Request.RequestFeature.CANCELABLE);
    } else if (resultCode == Activity.RESULT_OK && requestCode == 10) {
      // 返回的结果
      ContentResolver contentResolver = getContentResolver();
      Uri contactData = data.getData();
      // 查询
      Cursor cursor = this.managedQuery(contactData, null, null, null, null);
      cursor.moveToFirst();
      // 获得联系人的姓名
      // 获得联系人的ID号
      username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
      String contactId =
          cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
      // 查询该联系人的电话号码
      Cursor phone =
          contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
              ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
      while (phone.moveToNext()) {// 遍历所有号码，最终保留最后一个
        usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        usernumber = BusinessUtils.formatPhoneNum(usernumber);
        checheren.setText(username);
        dianhuahaoma.setText(usernumber);
      }
      // Only the phone cursor is closed here; the managedQuery cursor is left to the activity's
      // managed-cursor handling.
      phone.close();
    }
  }
}
