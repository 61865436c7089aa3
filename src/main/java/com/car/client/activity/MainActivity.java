/*
 * Builds the app's home screen. A sliding-menu scroll view holds a tab row of car categories, a
 * pager with one page per category, and four service buttons that open booking screens with the
 * checked category's prices. onCreate asks the server for a version check and the category list,
 * and it fills parallel per-category lists from the "cxl" preferences so the tabs can show the
 * last saved data before the reply arrives. onMsgSearchComplete replaces those lists and saves
 * them under the same keys. setData then rebuilds the pages and tab labels, and onCheckedChanged
 * writes the labels for the checked tab and sets type, the index that every booking intent reads.
 * A long press on the voice button records audio, and a release at least 3000 ms later opens
 * EnsureActivity with that file and the checked category's subscribe prices.
 */
package com.car.client.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.car.client.MainApp;
import com.car.client.R;
import com.car.client.domain.param.BaseParam;
import com.car.client.domain.param.v2.CategoryParam;
import com.car.client.domain.response.CheckVersionResult;
import com.car.client.domain.response.UpgradeInfo;
import com.car.client.domain.response.v2.CategoryResult;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.QArrays;
import com.car.client.utils.uc.UCUtils;
import com.car.client.view.HomeMenuButton;
import com.umeng.analytics.MobclickAgent;
import com.lordenor.tucao.utils.NetFileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.zq.example.slidingmenu.adapter.ListViewMenuAdapter;
import org.zq.example.slidingmenu.callback.SizeCallBackForMenu;
import org.zq.example.slidingmenu.ui.MenuHorizontalScrollView;

/**
 * onCheckedChanged serves the category tab group. onClick overrides a supertype method, and that
 * is why the calls to setOnClickListener(this) in init reach the switch in onClick.
 */
public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Found in the page_aaaa content layout, not in main. The back key, the menu button and
	 * onResume all open or close the menu through clickMenuBtn.
	 */
	private MenuHorizontalScrollView scrollView;
	private Button menuBtn;
	private ListView listview_menu;
	/**
	 * Inflated from main_activity but never passed to setContentView directly. init hands it to
	 * scrollView as the second child, so every lookup through main.findViewById works on this
	 * detached tree before it is attached.
	 */
	private View main;
	private LayoutInflater inflater;
	/**
	 * Holds the transparent placeholder view and main, in that order, as given to
	 * scrollView.initViews.
	 */
	private View[] children;
	private HomeMenuButton banrizu, rizu, jiesongji, suijiaosuidao;
	/**
	 * The application object's client. It is started in onCreate and stopped in onDestroy before
	 * super.onDestroy runs.
	 */
	private LocationClient mLocClient;

	private Button yuyinBtn;
	// 录音
	private MediaRecorder mediarecorder;
	/**
	 * A new temp file is created on each long press. sdcardPath stays null in this class, so
	 * File.createTempFile puts the file in the default temporary directory.
	 */
	private File recordFile = null;
	private File sdcardPath = null;
	/**
	 * The prefix for File.createTempFile, which needs at least three characters; the ".amr" suffix
	 * is added at the call.
	 */
	private String Tempfile = "Record_temp_";
	/**
	 * The exit confirmation built in onKeyDown. Its negative button dismisses it through this
	 * field.
	 */
	Dialog alertDialog1;
	/**
	 * The phone-call confirmation built in onClick for iv_phone.
	 */
	Dialog alertDialog;
	/**
	 * The dialog shown while recording. dialogShowNo builds it in onCreate before any long press
	 * can show it.
	 */
	Dialog dialog;
	HorizontalScrollView scrollView1;
	TextPaint tp;
	/**
	 * Each is sampled only for its milliseconds: ca when recording starts, ca1 when the button is
	 * released.
	 */
	private Calendar ca, ca1;
	/**
	 * The recording start time and release time, both in milliseconds.
	 */
	private long recordStartTime, recordEndTime;
	private ImageView zuo, you, dian1, dian2, dian3, dian4;
	/**
	 * Each name carries a suffix from 1 to 4 for one service block. onCheckedChanged fills suffix
	 * 1 from the semidiurnal prices, 2 from oneday, 3 from airport and 4 from subscribe, while all
	 * four xingli and zuowei views get the same category value.
	 */
	private TextView xingli1, xingli2, xingli3, xingli4, zuowei1, zuowei2,
			zuowei3, zuowei4, meibanxiaoshi1, meibanxiaoshi2, meibanxiaoshi3,
			meibanxiaoshi4, meigongli1, meigongli2, meigongli3, meigongli4,
			zuidixiaofei1, zuidixiaofei2, zuidixiaofei3, zuidixiaofei4;
	private LayoutInflater lf;

	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1, mRadioButton2, mRadioButton3,
			mRadioButton4, mRadioButton5;
	/**
	 * mImageView is moved under the checked tab by a zero-length animation. image1 to image3 are
	 * reused as scratch references inside the pager adapter.
	 */
	private ImageView mImageView,image1,image2,image3;

	/* 每页要显示的图片 */
	private View view1;
	/**
	 * Holds one inflated layout1 page per category. setData rebuilds it, and the adapter indexes
	 * it by page position.
	 */
	private ArrayList<View> mViews;

	private HorizontalScrollView mHorizontalScrollView;

	/**
	 * The start x of the next indicator animation. It is updated after every check so that each
	 * animation starts where the last one ended.
	 */
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

	private ViewPager mViewPager;// 页卡内容
	/**
	 * The last category reply. It stays null until that reply arrives, so every booking path
	 * checks it before reading categorys.get(type).
	 */
	private CategoryResult result;
	/**
	 * The "cxl" file caches each category value as a string under a key plus its index, with the
	 * count under "size".
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Set by the CHECK_VERSION reply and tested again in onResume.
	 */
	private CheckVersionResult checkVersionResult;

	/**
	 * Order matters here: the window feature comes before any content, the content comes before
	 * init looks up views with findViewById, and the recording dialog exists before the voice
	 * button gets its listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		// Set before either setData call so the pager adapter can pass image URLs to it.
		instance = NetFileHelper.getInstance();
		sharedPreferences = getSharedPreferences("cxl", MODE_PRIVATE);

		BaseParam parm = new BaseParam();
		// The reply comes back through onMsgSearchComplete under the CHECK_VERSION key.
		Request.startRequest(parm, ServiceMap.CHECK_VERSION, mHandler,
				Request.RequestFeature.CANCELABLE);

		inflater = LayoutInflater.from(this);
		// With a null root, the attach flag has no effect, so this returns the unattached
		// main_activity tree.
		main = inflater.inflate(R.layout.main_activity, null, true);
		// This layout holds mScrollView and menuList, which init finds through the activity rather
		// than through main.
		setContentView(inflater.inflate(R.layout.page_aaaa, null)); // 加载自定义布局
		// 取得全局Location Client并启动定位
		mLocClient = ((MainApp) getApplication()).mLocationClient;

		// setLocationOption and requestLocation run only when the client reports that it has
		// started.
		mLocClient.start();
		// Builds the recording dialog before init wires up the long-press handler that shows it.
		dialogShowNo();

		if (mLocClient != null && mLocClient.isStarted()) {
			setLocationOption();
			mLocClient.requestLocation();
		}
		zuo = (ImageView) main.findViewById(R.id.zuo);
		you = (ImageView) main.findViewById(R.id.you);
		xingli1 = (TextView) main.findViewById(R.id.xingli1);
		xingli2 = (TextView) main.findViewById(R.id.xingli2);
		xingli3 = (TextView) main.findViewById(R.id.xingli3);
		xingli4 = (TextView) main.findViewById(R.id.xingli4);
		zuowei1 = (TextView) main.findViewById(R.id.zuowei1);
		zuowei2 = (TextView) main.findViewById(R.id.zuowei2);
		zuowei3 = (TextView) main.findViewById(R.id.zuowei3);
		zuowei4 = (TextView) main.findViewById(R.id.zuowei4);
		/* 加物品 */
		dian1 = (ImageView) main.findViewById(R.id.dianyuan1);
		dian2 = (ImageView) main.findViewById(R.id.dianyuan2);
		dian3 = (ImageView) main.findViewById(R.id.dianyuan3);
		dian4 = (ImageView) main.findViewById(R.id.dianyuan4);

		zuidixiaofei1 = (TextView) main.findViewById(R.id.zuidixiaofei1);
		zuidixiaofei2 = (TextView) main.findViewById(R.id.zuidixiaofei2);
		zuidixiaofei3 = (TextView) main.findViewById(R.id.zuidixiaofei3);
		zuidixiaofei4 = (TextView) main.findViewById(R.id.zuidixiaofei4);
		meigongli1 = (TextView) main.findViewById(R.id.meigongli1);
		meigongli2 = (TextView) main.findViewById(R.id.meigongli2);
		meigongli3 = (TextView) main.findViewById(R.id.meigongli3);
		meigongli4 = (TextView) main.findViewById(R.id.meigongli4);
		meibanxiaoshi1 = (TextView) main.findViewById(R.id.meibanxiaoshi1);
		meibanxiaoshi2 = (TextView) main.findViewById(R.id.meibanxiaoshi2);
		meibanxiaoshi3 = (TextView) main.findViewById(R.id.meibanxiaoshi3);
		meibanxiaoshi4 = (TextView) main.findViewById(R.id.meibanxiaoshi4);

		// Wires the buttons, builds the sliding menu and sends the category request. It also sets
		// lf, which the setData call at the end of onCreate needs.
		init();
		/* 设置页卡内容属性 */
		mRadioGroup = (RadioGroup) main.findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) main.findViewById(R.id.btn1);
		mRadioButton2 = (RadioButton) main.findViewById(R.id.btn2);
		mRadioButton3 = (RadioButton) main.findViewById(R.id.btn3);
		mRadioButton4 = (RadioButton) main.findViewById(R.id.btn4);
		mRadioButton5 = (RadioButton) main.findViewById(R.id.btn5);
		mImageView = (ImageView) main.findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) main
				.findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) main.findViewById(R.id.viewpager);
		// The listener is set before the cached data is applied, so the check that setData makes
		// fills the price labels.
		mRadioGroup.setOnCheckedChangeListener(this);

		// On the first run "size" is missing and si is 0, so the loop is skipped and setData(0)
		// leaves the pager empty until the reply.
		int si = sharedPreferences.getInt("size", 0);
		for (int i = 0; i < si; i++) {
			// Every read falls back to "1". Integer values were saved as decimal strings and are
			// parsed back with Integer.parseInt, so a seat count saved as "4" returns as 4.
			chexing_list1.add(sharedPreferences.getString("chexing" + i, "1"));
			name_list.add(sharedPreferences.getString("name" + i, "1"));
			zuowei_list.add(Integer.parseInt(sharedPreferences.getString(
					"zuowei" + i, "1")));
			xingliwei_list.add(sharedPreferences.getString("xingliwei" + i,
					"1"));
			chongdianqi_list.add(Integer.parseInt(sharedPreferences.getString(
					"chongdianqi" + i, "1")));
			// This key has a default other than "1", so a missing url never equals the "1" that
			// instantiateItem tests on the first URL.
			url_list.add(sharedPreferences.getString("url" + i, "如果没有"));
			// Keys join the list name to the index, so for i = 2 this reads "meigongli_list12".
			// Keys of different lists never collide because their name prefixes differ.
			meigongli_list1.add(Integer.parseInt(sharedPreferences.getString(
					"meigongli_list1" + i, "1")));
			meigongli_list2.add(Integer.parseInt(sharedPreferences.getString(
					"meigongli_list2" + i, "1")));
			meigongli_list3.add(Integer.parseInt(sharedPreferences.getString(
					"meigongli_list3" + i, "1")));
			meigongli_list4.add(Integer.parseInt(sharedPreferences.getString(
					"meigongli_list4" + i, "1")));
			zuidi_list1.add(Integer.parseInt(sharedPreferences.getString(
					"zuidi_list1" + i, "1")));
			zuidi_list2.add(Integer.parseInt(sharedPreferences.getString(
					"zuidi_list2" + i, "1")));
			zuidi_list3.add(Integer.parseInt(sharedPreferences.getString(
					"zuidi_list3" + i, "1")));
			zuidi_list4.add(Integer.parseInt(sharedPreferences.getString(
					"zuidi_list4" + i, "1")));
			banxiaoshi_list1.add(Integer.parseInt(sharedPreferences.getString(
					"banxiaoshi_list1" + i, "1")));
			banxiaoshi_list2.add(Integer.parseInt(sharedPreferences.getString(
					"banxiaoshi_list2" + i, "1")));
			banxiaoshi_list3.add(Integer.parseInt(sharedPreferences.getString(
					"banxiaoshi_list3" + i, "1")));
			banxiaoshi_list4.add(Integer.parseInt(sharedPreferences.getString(
					"banxiaoshi_list4" + i, "1")));
		}

		// The restored lists and the list size drive the tabs and pages. result is still null, so
		// the booking buttons only show a toast until the reply comes.
		setData(si,name_list,zuowei_list,xingliwei_list,chongdianqi_list,url_list);
	}

	// 设置定位选项
	private void setLocationOption() {
		// 配置参数
		LocationClientOption option = new LocationClientOption();
		// Turns on GPS and asks for full address data, a scan every 3000 ms, network-first
		// priority, up to 10 points of interest and no cache.
		option.setOpenGps(true);// 是否打开gps进行定位
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setAddrType("all");
		option.setScanSpan(3000);
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	public MenuHorizontalScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(MenuHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * The back key is always consumed. If the menu is out it closes the menu; otherwise it asks
	 * before calling finish. onResume calls this with a null event, which is fine because this
	 * branch never reads the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// menuOut is a static flag on the scroll view class, not a per-instance state.
			if (MenuHorizontalScrollView.menuOut) {
				scrollView.clickMenuBtn();
			} else {
				alertDialog1 = new AlertDialog.Builder(this)
						.setTitle("退出")
						.setMessage("您确定退出应用么？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										alertDialog1.dismiss();
									}
								}).create();
				alertDialog1.show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Depends on setContentView having run, because scrollView and listview_menu come from the
	 * activity's layout and the rest comes from main.
	 */
	private void init() {
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		listview_menu = (ListView) findViewById(R.id.menuList);
		banrizu = (HomeMenuButton) main.findViewById(R.id.banrizu);
		rizu = (HomeMenuButton) main.findViewById(R.id.rizu);
		jiesongji = (HomeMenuButton) main.findViewById(R.id.jiesongji);
		suijiaosuidao = (HomeMenuButton) main.findViewById(R.id.suijiaosuidao);
		// All five buttons route to the switch in onClick.
		banrizu.setOnClickListener(this);
		rizu.setOnClickListener(this);
		jiesongji.setOnClickListener(this);
		suijiaosuidao.setOnClickListener(this);
		main.findViewById(R.id.iv_phone).setOnClickListener(this);

		menuBtn = (Button) main.findViewById(R.id.iv_title_goback);
		yuyinBtn = (Button) main.findViewById(R.id.btn_yuyin);
		// Sets up a recorder from the microphone with default format and encoder writing to a new
		// temp file, and stores the start time. If the first block fails, control still reaches
		// the second block, whose catch releases any recorder that was made and shows the failure
		// toast.
		yuyinBtn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				try {
					recordFile = File.createTempFile(Tempfile, ".amr",
							sdcardPath);
					mediarecorder = new MediaRecorder();
					mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mediarecorder
							.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
					mediarecorder
							.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
					mediarecorder
							.setOutputFile(recordFile.getAbsolutePath());

					ca = Calendar.getInstance();
					recordStartTime = ca.getTimeInMillis();

				} catch (Exception e) {
					showToast("录音失败");
				}
				try {
					mediarecorder.prepare();
					mediarecorder.start();
					// The dialog is shown only after the recorder has started, so a failed start
					// leaves no dialog open.
					dialog.show();
				} catch (Exception e) {
					showToast("录音失败");
					if (mediarecorder != null) {
						mediarecorder.release();
						mediarecorder = null;
					}
				}
				// Returns false, so the long click is reported as not consumed.
				return false;
			}
		});

		// Returns false for every event so the button's own touch handling still runs; returning
		// true would stop the long press from ever being detected.
		yuyinBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP: {
					try {
						// A plain tap also comes here. With no recorder, stop throws, and the
						// catch below handles it, so no screen opens.
						dialog.dismiss();
						ca1 = Calendar.getInstance();
						recordEndTime = ca1.getTimeInMillis();
						mediarecorder.stop();
						mediarecorder.release();
						mediarecorder = null;
						// The recording must last at least 3000 ms. A press at 10000 ms released
						// at 12500 ms gives 2500 and shows the too-short tip, while a release at
						// 13000 ms passes.
						if (recordEndTime - recordStartTime >= 3000) {
							// Needs both the file and the category reply. The extras take the
							// subscribe prices of category type, the same block the fourth service
							// button uses, and put the category name under "fuwu" where the
							// buttons put a service label.
							if (recordFile != null && result != null) {
								Intent intent = new Intent(MainActivity.this,
										EnsureActivity.class);
								intent.putExtra("qibujia", ""
										+ result.data.categorys.get(type).subscribe.startingPrice);
								intent.putExtra(
										"chaoshi",
										""
												+ result.data.categorys.get(type).subscribe.priceByTime);
								intent.putExtra(
										"chaogongli",
										""
												+ result.data.categorys.get(type).subscribe.priceByDistance);
								intent.putExtra("fuwu",
										result.data.categorys.get(type).name);
								intent.putExtra("chexing_xianshi",
										result.data.categorys.get(type).desc);
								intent.putExtra("fenlei",
										result.data.categorys.get(type).id);
								intent.putExtra("voice_path",
										recordFile.getAbsolutePath());
								intent.putExtra("picture",
										result.data.categorys.get(type).imgUrl2);
								startActivity(intent);
							} else {
								showToast("网络错误或无SD卡");
							}
						} else {
							showTipText("录音时间太短！");
						}

					} catch (Exception e) {
						// A stop that failed on a very short recording still frees the recorder
						if (mediarecorder != null) {
							mediarecorder.release();
							mediarecorder = null;
						}
					}
				}
					break;
				}
				return false;
			}
		});

		// The title button toggles the sliding menu.
		menuBtn.setOnClickListener(onClickListener);
		// 初始化菜单
		View leftView = new View(this);
		// The transparent placeholder fills the other slot next to main in children.
		leftView.setBackgroundColor(Color.TRANSPARENT);
		children = new View[] { leftView, main };
		// 初始化滚动布局
		scrollView.initViews(children, new SizeCallBackForMenu(menuBtn),
				listview_menu);
		// The scroll view keeps the button it works with through clickMenuBtn.
		scrollView.setMenuBtn(menuBtn);// 设置menuButton

		// The city code is fixed. The reply goes to the GET_CATEGORIES case, and the BLOCK feature
		// is requested along with CANCELABLE.
		CategoryParam cate = new CategoryParam();
		cate.cityCode = "beijing_city";
		Request.startRequest(cate, ServiceMap.GET_CATEGORIES, mHandler,
				Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
		getLayoutInflater();
		// setData inflates its pages with lf, so lf must be set before the setData call at the end
		// of onCreate, which running init first ensures.
		lf = LayoutInflater.from(this);
	}

	/**
	 * Opens or closes the sliding menu.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			scrollView.clickMenuBtn();
		}

	};

	/**
	 * Sizes the window to the full screen width and to the screen height below the visible frame's
	 * top. For example, a 1920 px tall screen with rect.top at 75 gets a height of 1845.
	 */
	private void setParams(ViewGroup.LayoutParams lay) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		lay.height = dm.heightPixels - rect.top;
		lay.width = dm.widthPixels;
	}

	private ListViewMenuAdapter listViewMenuAdapter;

	/**
	 * Builds the recording dialog with the MyDialog style and sizes it through setParams, which
	 * writes into the window's own attribute object.
	 */
	private void dialogShowNo() {
		dialog = new Dialog(MainActivity.this, R.style.MyDialog);
		dialog.setContentView(R.layout.popupwindow_dialog2);

		ViewGroup.LayoutParams lay = dialog.getWindow().getAttributes();
		setParams(lay);
	}

	/**
	 * The analytics pause and resume calls are kept paired across onPause and onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The menu adapter is rebuilt on every resume so it picks up the current phone number from
		// UCUtils.
		listViewMenuAdapter = new ListViewMenuAdapter(this, 0, UCUtils
				.getInstance().getPhone());
		listview_menu.setAdapter(listViewMenuAdapter);
		// Closes a menu that was left open, by way of the back-key branch in onKeyDown.
		if (MenuHorizontalScrollView.menuOut) {
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
		// The else branch runs only after a version reply that has at least one upgrade address.
		if (checkVersionResult == null
				|| checkVersionResult.data == null
				|| checkVersionResult.data.upgradeInfo == null
				|| QArrays
						.isEmpty(checkVersionResult.data.upgradeInfo.upgradeAddress)) {

		} else {
			
			for (UpgradeInfo.AddressInfo info : checkVersionResult.data.upgradeInfo.upgradeAddress) {
				if(UpgradeActivity.downloadMap.containsKey(info.url)){
					UpgradeActivity.downloadMap.get(info.url);
				}
			}
		}
	}

	/**
	 * Handles replies by their ServiceMap key and always passes them on to the superclass.
	 */
	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {
		switch (param.key) {
		case CHECK_VERSION: {
			// A status code of 0 means success. An upgradeFlag above 0 opens UpgradeActivity with
			// the upgrade info as a Serializable extra; any other code shows the server's
			// description.
			checkVersionResult = (CheckVersionResult) param.result;
			
			if(checkVersionResult.bstatus.code==0){
				if(checkVersionResult.data.upgradeInfo!=null){
					if(checkVersionResult.data.upgradeInfo.upgradeFlag >0){
						Bundle bundle = new Bundle();
						bundle.putSerializable("upgradeInfo", checkVersionResult.data.upgradeInfo);
						Intent upgradeIntent=new Intent();  
						upgradeIntent.putExtras(bundle);
						// setClass takes only the package from the given context, so the target is
						// UpgradeActivity whatever context MainApp returns. The intent is started
						// with FLAG_ACTIVITY_NEW_TASK.
						upgradeIntent.setClass(MainApp.getContext().getLastContext(),UpgradeActivity.class);
						upgradeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(upgradeIntent);  
					}
				}
			}else{
				showToast(checkVersionResult.bstatus.des);
			}
		}
			break;
		case GET_CATEGORIES:
			// The new "size" goes into the editor before the code check, but commit runs only in
			// the success branch, so a failed reply saves nothing.
			result = (CategoryResult) param.result;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("size", result.data.categorys.size());
			if (result.bstatus.code == 0) {
				// Every list is cleared before refilling so that index i matches categorys.get(i),
				// the same index that type selects for the booking intents.
				meigongli_list1.clear();
				meigongli_list2.clear();
				meigongli_list3.clear();
				meigongli_list4.clear();
				zuidi_list1.clear();
				zuidi_list2.clear();
				zuidi_list3.clear();
				zuidi_list4.clear();
				banxiaoshi_list1.clear();
				banxiaoshi_list2.clear();
				banxiaoshi_list3.clear();
				banxiaoshi_list4.clear();
				url_list.clear();
				name_list.clear();
				chexing_list1.clear();
				zuowei_list.clear();
				chongdianqi_list.clear();
				xingliwei_list.clear();
				// For each category i, each value is added to its list and also saved as a string
				// under its key plus i. Suffix 1 holds semidiurnal, 2 oneday, 3 airport and 4
				// subscribe, while meigongli, zuidi and banxiaoshi hold priceByDistance,
				// startingPrice and priceByTime.
				for (int i = 0; i < result.data.categorys.size(); i++) {
					chexing_list1.add(result.data.categorys.get(i).desc);
					editor.putString("chexing" + i,
							result.data.categorys.get(i).desc);
					name_list.add(result.data.categorys.get(i).name);
					editor.putString("name" + i,
							result.data.categorys.get(i).name);
					zuowei_list.add(result.data.categorys.get(i).num);
					// Integer values are saved through string joining so that onCreate can parse
					// them back.
					editor.putString("zuowei" + i,
							result.data.categorys.get(i).num + "");
					xingliwei_list.add(result.data.categorys.get(i).luggageNum);
					editor.putString("xingliwei" + i,
							result.data.categorys.get(i).luggageNum);
					chongdianqi_list.add(result.data.categorys.get(i).ac);
					editor.putString("chongdianqi" + i,
							result.data.categorys.get(i).ac + "");
					url_list.add(result.data.categorys.get(i).imgUrl);
					editor.putString("url" + i,
							result.data.categorys.get(i).imgUrl);
					meigongli_list1
							.add(result.data.categorys.get(i).semidiurnal.priceByDistance);
					editor.putString(
							"meigongli_list1" + i,
							result.data.categorys.get(i).semidiurnal.priceByDistance
									+ "");
					zuidi_list1
							.add(result.data.categorys.get(i).semidiurnal.startingPrice);
					editor.putString(
							"zuidi_list1" + i,
							result.data.categorys.get(i).semidiurnal.startingPrice
									+ "");
					banxiaoshi_list1
							.add(result.data.categorys.get(i).semidiurnal.priceByTime);
					editor.putString(
							"banxiaoshi_list1" + i,
							result.data.categorys.get(i).semidiurnal.priceByTime
									+ "");
					meigongli_list2
							.add(result.data.categorys.get(i).oneday.priceByDistance);
					editor.putString(
							"meigongli_list2" + i,
							result.data.categorys.get(i).oneday.priceByDistance
									+ "");
					zuidi_list2
							.add(result.data.categorys.get(i).oneday.startingPrice);
					editor.putString(
							"zuidi_list2" + i,
							result.data.categorys.get(i).oneday.startingPrice
									+ "");
					banxiaoshi_list2
							.add(result.data.categorys.get(i).oneday.priceByTime);
					editor.putString(
							"banxiaoshi_list2" + i,
							result.data.categorys.get(i).oneday.priceByTime
									+ "");
					meigongli_list3
							.add(result.data.categorys.get(i).airport.priceByDistance);
					editor.putString(
							"meigongli_list3" + i,
							result.data.categorys.get(i).airport.priceByDistance
									+ "");
					zuidi_list3
							.add(result.data.categorys.get(i).airport.startingPrice);
					editor.putString(
							"zuidi_list3" + i,
							result.data.categorys.get(i).airport.startingPrice
									+ "");
					banxiaoshi_list3
							.add(result.data.categorys.get(i).airport.priceByTime);
					editor.putString(
							"banxiaoshi_list3" + i,
							result.data.categorys.get(i).airport.priceByTime
									+ "");
					meigongli_list4
							.add(result.data.categorys.get(i).subscribe.priceByDistance);
					editor.putString(
							"meigongli_list4" + i,
							result.data.categorys.get(i).subscribe.priceByDistance
									+ "");
					zuidi_list4
							.add(result.data.categorys.get(i).subscribe.startingPrice);
					editor.putString(
							"zuidi_list4" + i,
							result.data.categorys.get(i).subscribe.startingPrice
									+ "");
					banxiaoshi_list4
							.add(result.data.categorys.get(i).subscribe.priceByTime);
					editor.putString(
							"banxiaoshi_list4" + i,
							result.data.categorys.get(i).subscribe.priceByTime
									+ "");
				}
				// commit writes the values right away, before setData uses them, so the next
				// onCreate restores this reply.
				editor.commit();
				setData(result.data.categorys.size(),name_list,zuowei_list,xingliwei_list,chongdianqi_list,url_list);
			} else {
				showToast(result.bstatus.des);
			}

			break;

		default:
			break;
		}
		return super.onMsgSearchComplete(param);
	}

	/**
	 * Each service button needs the category reply and reads category type. serviceId is 3 for
	 * semidiurnal and 4 for oneday, both going to WenziEnsureActivity, and 1 for airport and 2 for
	 * subscribe, both going to JiesongjiActivity. Prices are passed as strings.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_phone:// 打客服电话
			alertDialog = new AlertDialog.Builder(this)
					.setTitle("拨打电话")
					.setMessage("您确定拨打客服电话：" + "400-0000-000")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									processAgentPhoneCall("400-0000-000");
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									alertDialog.dismiss();
								}
							}).create();
			alertDialog.show();
			break;
		case R.id.banrizu:

			// With type 2, for example, "qibujia" becomes the string of
			// categorys.get(2).semidiurnal.startingPrice.
			if (result != null) {
				Intent WenziEnsure1 = new Intent(MainActivity.this,
						WenziEnsureActivity.class);
				WenziEnsure1.putExtra("qibujia", ""
						+ result.data.categorys.get(type).semidiurnal.startingPrice);
				WenziEnsure1.putExtra("chaoshi",
						""
								+ result.data.categorys.get(type).semidiurnal.priceByTime);
				WenziEnsure1.putExtra("serviceId", 3);
				WenziEnsure1
						.putExtra("cheche", result.data.categorys.get(type).name
								+ "");
				WenziEnsure1.putExtra("chaogongli",
						""
								+ result.data.categorys.get(type).semidiurnal.priceByDistance);
				WenziEnsure1.putExtra("fuwu", "半日租");
				WenziEnsure1
						.putExtra("chexing_xianshi", result.data.categorys
								.get(type).desc);
				WenziEnsure1.putExtra("fenlei",
						result.data.categorys.get(type).id);
				startActivity(WenziEnsure1);
			} else {
				showToast("网络错误");
			}
			break;
		case R.id.rizu:
			if (result != null) {
				Intent WenziEnsure2 = new Intent(MainActivity.this,
						WenziEnsureActivity.class);
				WenziEnsure2.putExtra("qibujia", ""
						+ result.data.categorys.get(type).oneday.startingPrice);
				WenziEnsure2.putExtra("serviceId", 4);
				WenziEnsure2.putExtra("cheche",
						result.data.categorys.get(type).name + "");
				WenziEnsure2.putExtra("chaoshi",
						""
								+ result.data.categorys.get(type).oneday.priceByTime);
				WenziEnsure2.putExtra("chaogongli",
						""
								+ result.data.categorys.get(type).oneday.priceByDistance);
				WenziEnsure2.putExtra("fuwu", "日租");
				WenziEnsure2.putExtra("chexing_xianshi",
						result.data.categorys.get(type).desc);
				WenziEnsure2.putExtra("fenlei",
						result.data.categorys.get(type).id);
				startActivity(WenziEnsure2);
			} else {
				showToast("网络错误");
			}
			break;
		case R.id.jiesongji:
			if (result != null) {
				Intent WenziEnsure = new Intent(MainActivity.this,
						JiesongjiActivity.class);
				WenziEnsure.putExtra("qibujia", ""
						+ result.data.categorys.get(type).airport.startingPrice);
				WenziEnsure.putExtra("serviceId", 1);
				WenziEnsure.putExtra("cheche",
						result.data.categorys.get(type).name + "");
				WenziEnsure.putExtra("chaoshi",
						""
								+ result.data.categorys.get(type).airport.priceByTime);
				WenziEnsure.putExtra("chaogongli",
						""
								+ result.data.categorys.get(type).airport.priceByDistance);
				WenziEnsure.putExtra("fuwu", "接送机");
				WenziEnsure
						.putExtra("chexing_xianshi", result.data.categorys
								.get(type).desc);
				WenziEnsure.putExtra("fenlei",
						result.data.categorys.get(type).id);

				startActivity(WenziEnsure);
			} else {
				showToast("网络错误");
			}
			break;
		case R.id.suijiaosuidao:
			if (result != null) {
				Intent Wenzi = new Intent(MainActivity.this,
						JiesongjiActivity.class);
				Wenzi.putExtra("serviceId", 2);
				Wenzi.putExtra("cheche", result.data.categorys.get(type).name
						+ "");
				Wenzi.putExtra("qibujia", ""
						+ result.data.categorys.get(type).subscribe.startingPrice);
				Wenzi.putExtra("chaoshi",
						""
								+ result.data.categorys.get(type).subscribe.priceByTime);
				Wenzi.putExtra("chaogongli",
						""
								+ result.data.categorys.get(type).subscribe.priceByDistance);
				Wenzi.putExtra("fuwu", "随叫随到");
				Wenzi.putExtra("chexing_xianshi",
						result.data.categorys.get(type).desc);
				Wenzi.putExtra("fenlei",
						result.data.categorys.get(type).id);
				startActivity(Wenzi);
			} else {
				showToast("网络错误");
			}

			break;
		}
	}

	/**
	 * The page count last passed to setData.
	 */
	int pageCount;

	/**
	 * The lists come in raw and are read only through get with string joining or toString, so
	 * element types do not matter here.
	 */
	public void setData(int size,ArrayList name_list, ArrayList zuowei_list, ArrayList xingliwei_list, ArrayList chongdianqi_list, ArrayList url_list) {
		// The page listener reads this to choose its branch; it handles only the values 3, 4 and
		// 5.
		pageCount = size;
		/* 加页卡 */
		mViews = new ArrayList<View>();
		for (int i = 0; i < size; i++) {
			// Each page is a fresh layout1 view. Its image is filled later, in instantiateItem.
			view1 = lf.inflate(R.layout.layout1, null);
			mViews.add(view1);
		}
		// Only sizes 3, 4 and 5 relabel the tab buttons. Any other size leaves the buttons as the
		// layout defines them. With no categories (nothing cached yet) the pager stays empty until
		// the reply, as the reads of index 0 below need at least one entry.
		if (size == 3) {
			mRadioButton1.setText(name_list.get(0) + "");
			mRadioButton2.setText(name_list.get(1) + "");
			mRadioButton3.setText(name_list.get(2) + "");
			mRadioButton4.setVisibility(View.GONE);
			mRadioButton5.setVisibility(View.GONE);
		} else if (size == 4) {
			mRadioButton1.setText(name_list.get(0) + "");
			mRadioButton2.setText(name_list.get(1) + "");
			mRadioButton3.setText(name_list.get(2) + "");
			mRadioButton4.setText(name_list.get(3) + "");
			mRadioButton5.setVisibility(View.GONE);
			mRadioButton4.setVisibility(View.VISIBLE);
		} else if (size == 5) {
			mRadioButton4.setVisibility(View.VISIBLE);
			mRadioButton5.setVisibility(View.VISIBLE);
			mRadioButton1.setText(name_list.get(0) + "");
			mRadioButton2.setText(name_list.get(1) + "");
			mRadioButton3.setText(name_list.get(2) + "");
			mRadioButton4.setText(name_list.get(3) + "");
			mRadioButton5.setText(name_list.get(4) + "");
		}
		// A new adapter replaces the old pages on every call, even when size is 0.
		mViewPager.setAdapter(new MyPagerAdapter());
		if (size == 0) {
			return;
		}
		// The adapter is set first because checking the button runs onCheckedChanged, which calls
		// mViewPager.setCurrentItem. The left offset is read after the check so it matches the
		// checked button. The check is cleared first so that new data refreshes the labels even
		// when the first button was already checked.
		mRadioGroup.clearCheck();
		mRadioButton1.setChecked(true);
		mViewPager.setCurrentItem(0);
		// The first page is selected here, so only you is made visible.
		you.setVisibility(View.VISIBLE);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		xingli1.setText(xingliwei_list.get(0) + "");
		xingli2.setText(xingliwei_list.get(0) + "");
		xingli3.setText(xingliwei_list.get(0) + "");
		xingli4.setText(xingliwei_list.get(0) + "");
		zuowei1.setText(zuowei_list.get(0) + "");
		zuowei2.setText(zuowei_list.get(0) + "");
		zuowei3.setText(zuowei_list.get(0) + "");
		zuowei4.setText(zuowei_list.get(0) + "");
		// An Integer value of 0 has the string "0", so a category whose ac is 0 hides all four
		// dian images.
		if (chongdianqi_list.get(0).toString().equals("0")) {
			dian1.setVisibility(View.GONE);
			dian2.setVisibility(View.GONE);
			dian3.setVisibility(View.GONE);
			dian4.setVisibility(View.GONE);
		} else {
			dian1.setVisibility(View.VISIBLE);
			dian2.setVisibility(View.VISIBLE);
			dian3.setVisibility(View.VISIBLE);
			dian4.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on each call. On the first call the setCurrentItem(0) above
		// runs before any listener exists.
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

	}

	/* 适配器1 */
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Takes the page at position off the pager. The view stays in mViews for later use.
		 */
		@Override
		public void destroyItem(View v, int position, Object obj) {
			((ViewPager) v).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			// One page per inflated category view.
			return mViews.size();
		}

		/**
		 * If the first URL is "1", sets bundled drawables on pages 0, 1 and 2. Otherwise, on every
		 * call, it tags each page's image with its URL and passes both to the image helper. It
		 * then adds the requested page and returns that view as its key.
		 */
		@Override
		public Object instantiateItem(View v, int position) {
			if (url_list.get(0).equals("1")) {
				image1=(ImageView) mViews.get(0).findViewById(R.id.image_che1);
				image2=(ImageView) mViews.get(1).findViewById(R.id.image_che1);
				image3=(ImageView) mViews.get(2).findViewById(R.id.image_che1);
				image1.setImageResource(R.drawable.a1);
				image2.setImageResource(R.drawable.a2);
				image3.setImageResource(R.drawable.a3);
			} else {
				for (int j = 0; j < mViews.size(); j++) {
					image1 = (ImageView) mViews.get(j).findViewById(R.id.image_che1);
					image1.setTag(url_list.get(j));
					instance.addTask(url_list.get(j) + "", image1);
				}
			}
			((ViewPager) v).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are their own keys, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * No state is saved, so restoreState has nothing to restore.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	/**
	 * Stops location updates before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		mLocClient.stop();
		super.onDestroy();
	}

	/* 监听1 */
	private class MyPagerOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Makes the radio row follow swipes. performClick checks the matching button, which runs
		 * onCheckedChanged; that moves the pager to the page it is already on. The first page
		 * hides zuo and the last hides you. With pageCount 5 at position 2, for example, both stay
		 * visible and the third button is clicked.
		 */
		@Override
		public void onPageSelected(int position) {
			if (pageCount == 3) {
				if (position == 0) {
					mViewPager.setCurrentItem(0);
					you.setVisibility(View.VISIBLE);
					zuo.setVisibility(View.GONE);
					mRadioButton1.performClick();
				} else if (position == 1) {
					you.setVisibility(View.VISIBLE);
					zuo.setVisibility(View.VISIBLE);
					mRadioButton2.performClick();
				} else if (position == 2) {
					zuo.setVisibility(View.VISIBLE);
					you.setVisibility(View.GONE);
					mViewPager.setCurrentItem(2);
					mRadioButton3.performClick();
				}
			} else if (pageCount == 5) {
				if (position == 0) {
					mViewPager.setCurrentItem(0);
					you.setVisibility(View.VISIBLE);
					zuo.setVisibility(View.GONE);
					mRadioButton1.performClick();
				} else if (position == 1) {
					you.setVisibility(View.VISIBLE);
					zuo.setVisibility(View.VISIBLE);
					mRadioButton2.performClick();
				} else if (position == 2) {
					zuo.setVisibility(View.VISIBLE);
					you.setVisibility(View.VISIBLE);
					mRadioButton3.performClick();
				} else if (position == 3) {
					zuo.setVisibility(View.VISIBLE);
					you.setVisibility(View.VISIBLE);
					mRadioButton4.performClick();
				} else if (position == 4) {
					mViewPager.setCurrentItem(4);
					mRadioButton5.performClick();
					zuo.setVisibility(View.VISIBLE);
					you.setVisibility(View.GONE);
				}
			}else if (pageCount==4) {
				if (position == 0) {
					mViewPager.setCurrentItem(0);
					you.setVisibility(View.VISIBLE);
					zuo.setVisibility(View.GONE);
					mRadioButton1.performClick();
				} else if (position == 1) {
					you.setVisibility(View.VISIBLE);
					zuo.setVisibility(View.VISIBLE);
					mRadioButton2.performClick();
				} else if (position == 2) {
					zuo.setVisibility(View.VISIBLE);
					you.setVisibility(View.VISIBLE);
					mRadioButton3.performClick();
				} else if (position == 3) {
					zuo.setVisibility(View.VISIBLE);
					you.setVisibility(View.GONE);
					mRadioButton4.performClick();
					mViewPager.setCurrentItem(4);
				}
			}

		}
	}

	/**
	 * Index of the checked category, written only in onCheckedChanged. Every booking intent reads
	 * result.data.categorys.get(type).
	 */
	int type = 0;

	/**
	 * Price labels are written only here. RadioGroup calls this only when the checked button
	 * changes, so setData clears the check before checking the first button. Button N reads
	 * index N-1 of every list.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		/* 此处式方法要用的 */
		AnimationSet _AnimationSet = new AnimationSet(true);
		// A clear from setData calls this with -1, so no branch matches; the indicator stays put
		// and the row scrolls to the left edge.
		TranslateAnimation _TranslateAnimation;

		if (checkedId == R.id.btn1) {
			_TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, getResources().getDimension(
							R.dimen.rdo1), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			// A zero duration with fill-after makes the indicator jump to the tab's x offset and
			// stay there.
			_AnimationSet.setDuration(0);
			mViewPager.setCurrentItem(0);
			type = 0;
			xingli1.setText(xingliwei_list.get(0) + "");
			xingli2.setText(xingliwei_list.get(0) + "");
			xingli3.setText(xingliwei_list.get(0) + "");
			xingli4.setText(xingliwei_list.get(0) + "");
			zuowei1.setText(zuowei_list.get(0) + "");
			zuowei2.setText(zuowei_list.get(0) + "");
			zuowei3.setText(zuowei_list.get(0) + "");
			zuowei4.setText(zuowei_list.get(0) + "");
			zuidixiaofei1.setText("起步价：" + zuidi_list1.get(0) + "元");
			zuidixiaofei2.setText("起步价：" + zuidi_list2.get(0) + "元");
			zuidixiaofei3.setText("起步价：" + zuidi_list3.get(0) + "元");
			// The fourth block labels its starting price differently from the other three.
			zuidixiaofei4.setText("最低消费：" + zuidi_list4.get(0) + "元");
			meigongli1.setText("每公里：" + meigongli_list1.get(0) + "元");
			meigongli2.setText("每公里：" + meigongli_list2.get(0) + "元");
			meigongli3.setText("每公里：" + meigongli_list3.get(0) + "元");
			meigongli4.setText("每公里：" + meigongli_list4.get(0) + "元");
			meibanxiaoshi1.setText("每半小时：" + banxiaoshi_list1.get(0) + "元");
			meibanxiaoshi2.setText("每半小时：" + banxiaoshi_list2.get(0) + "元");
			meibanxiaoshi3.setText("每半小时：" + banxiaoshi_list3.get(0) + "元");
			meibanxiaoshi4.setText("每半小时：" + banxiaoshi_list4.get(0) + "元");
			if (chongdianqi_list.get(0).toString().equals("0")) {
				dian1.setVisibility(View.GONE);
				dian2.setVisibility(View.GONE);
				dian3.setVisibility(View.GONE);
				dian4.setVisibility(View.GONE);
			} else {
				dian1.setVisibility(View.VISIBLE);
				dian2.setVisibility(View.VISIBLE);
				dian3.setVisibility(View.VISIBLE);
				dian4.setVisibility(View.VISIBLE);
			}
			mImageView.startAnimation(_AnimationSet);
		} else if (checkedId == R.id.btn2) {
			_TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, getResources().getDimension(
							R.dimen.rdo2), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(0);
			mViewPager.setCurrentItem(1);
			xingli1.setText(xingliwei_list.get(1) + "");
			xingli2.setText(xingliwei_list.get(1) + "");
			xingli3.setText(xingliwei_list.get(1) + "");
			xingli4.setText(xingliwei_list.get(1) + "");
			zuowei1.setText(zuowei_list.get(1) + "");
			zuowei2.setText(zuowei_list.get(1) + "");
			zuowei3.setText(zuowei_list.get(1) + "");
			zuowei4.setText(zuowei_list.get(1) + "");
			if (chongdianqi_list.get(1).toString().equals("0")) {
				dian1.setVisibility(View.GONE);
				dian2.setVisibility(View.GONE);
				dian3.setVisibility(View.GONE);
				dian4.setVisibility(View.GONE);
			} else {
				dian1.setVisibility(View.VISIBLE);
				dian2.setVisibility(View.VISIBLE);
				dian3.setVisibility(View.VISIBLE);
				dian4.setVisibility(View.VISIBLE);
			}

			type = 1;
			zuidixiaofei1.setText("起步价：" + zuidi_list1.get(1) + "元");
			zuidixiaofei2.setText("起步价：" + zuidi_list2.get(1) + "元");
			zuidixiaofei3.setText("起步价：" + zuidi_list3.get(1) + "元");
			zuidixiaofei4.setText("最低消费：" + zuidi_list4.get(1) + "元");
			meigongli1.setText("每公里：" + meigongli_list1.get(1) + "元");
			meigongli2.setText("每公里：" + meigongli_list2.get(1) + "元");
			meigongli3.setText("每公里：" + meigongli_list3.get(1) + "元");
			meigongli4.setText("每公里：" + meigongli_list4.get(1) + "元");
			meibanxiaoshi1.setText("每半小时：" + banxiaoshi_list1.get(1) + "元");
			meibanxiaoshi2.setText("每半小时：" + banxiaoshi_list2.get(1) + "元");
			meibanxiaoshi3.setText("每半小时：" + banxiaoshi_list3.get(1) + "元");
			meibanxiaoshi4.setText("每半小时：" + banxiaoshi_list4.get(1) + "元");
			mImageView.startAnimation(_AnimationSet);
		} else if (checkedId == R.id.btn3) {
			_TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, getResources().getDimension(
							R.dimen.rdo3), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(0);
			mViewPager.setCurrentItem(2);
			xingli1.setText(xingliwei_list.get(2) + "");
			xingli2.setText(xingliwei_list.get(2) + "");
			xingli3.setText(xingliwei_list.get(2) + "");
			xingli4.setText(xingliwei_list.get(2) + "");
			zuowei1.setText(zuowei_list.get(2) + "");
			zuowei2.setText(zuowei_list.get(2) + "");
			zuowei3.setText(zuowei_list.get(2) + "");
			zuowei4.setText(zuowei_list.get(2) + "");
			if (chongdianqi_list.get(2).toString().equals("0")) {
				dian1.setVisibility(View.GONE);
				dian2.setVisibility(View.GONE);
				dian3.setVisibility(View.GONE);
				dian4.setVisibility(View.GONE);
			} else {
				dian1.setVisibility(View.VISIBLE);
				dian2.setVisibility(View.VISIBLE);
				dian3.setVisibility(View.VISIBLE);
				dian4.setVisibility(View.VISIBLE);
			}
			type = 2;
			zuidixiaofei1.setText("起步价：" + zuidi_list1.get(2) + "元");
			zuidixiaofei2.setText("起步价：" + zuidi_list2.get(2) + "元");
			zuidixiaofei3.setText("起步价：" + zuidi_list3.get(2) + "元");
			zuidixiaofei4.setText("最低消费：" + zuidi_list4.get(2) + "元");
			meigongli1.setText("每公里：" + meigongli_list1.get(2) + "元");
			meigongli2.setText("每公里：" + meigongli_list2.get(2) + "元");
			meigongli3.setText("每公里：" + meigongli_list3.get(2) + "元");
			meigongli4.setText("每公里：" + meigongli_list4.get(2) + "元");
			meibanxiaoshi1.setText("每半小时：" + banxiaoshi_list1.get(2) + "元");
			meibanxiaoshi2.setText("每半小时：" + banxiaoshi_list2.get(2) + "元");
			meibanxiaoshi3.setText("每半小时：" + banxiaoshi_list3.get(2) + "元");
			meibanxiaoshi4.setText("每半小时：" + banxiaoshi_list4.get(2) + "元");
			mImageView.startAnimation(_AnimationSet);
		} else if (checkedId == R.id.btn4) {
			_TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, getResources().getDimension(
							R.dimen.rdo4), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(0);
			mViewPager.setCurrentItem(3);
			xingli1.setText(xingliwei_list.get(3) + "");
			xingli2.setText(xingliwei_list.get(3) + "");
			xingli3.setText(xingliwei_list.get(3) + "");
			xingli4.setText(xingliwei_list.get(3) + "");
			zuowei1.setText(zuowei_list.get(3) + "");
			zuowei2.setText(zuowei_list.get(3) + "");
			zuowei3.setText(zuowei_list.get(3) + "");
			zuowei4.setText(zuowei_list.get(3) + "");
			if (chongdianqi_list.get(3).toString().equals("0")) {
				dian1.setVisibility(View.GONE);
				dian2.setVisibility(View.GONE);
				dian3.setVisibility(View.GONE);
				dian4.setVisibility(View.GONE);
			} else {
				dian1.setVisibility(View.VISIBLE);
				dian2.setVisibility(View.VISIBLE);
				dian3.setVisibility(View.VISIBLE);
				dian4.setVisibility(View.VISIBLE);
			}
			type = 3;

			zuidixiaofei1.setText("起步价：" + zuidi_list1.get(3) + "元");
			zuidixiaofei2.setText("起步价：" + zuidi_list2.get(3) + "元");
			zuidixiaofei3.setText("起步价：" + zuidi_list3.get(3) + "元");
			zuidixiaofei4.setText("最低消费：" + zuidi_list4.get(3) + "元");
			meigongli1.setText("每公里：" + meigongli_list1.get(3) + "元");
			meigongli2.setText("每公里：" + meigongli_list2.get(3) + "元");
			meigongli3.setText("每公里：" + meigongli_list3.get(3) + "元");
			meigongli4.setText("每公里：" + meigongli_list4.get(3) + "元");
			meibanxiaoshi1.setText("每半小时：" + banxiaoshi_list1.get(3) + "元");
			meibanxiaoshi2.setText("每半小时：" + banxiaoshi_list2.get(3) + "元");
			meibanxiaoshi3.setText("每半小时：" + banxiaoshi_list3.get(3) + "元");
			meibanxiaoshi4.setText("每半小时：" + banxiaoshi_list4.get(3) + "元");
			mImageView.startAnimation(_AnimationSet);
		} else if (checkedId == R.id.btn5) {
			_TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, getResources().getDimension(
							R.dimen.rdo5), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(0);
			mViewPager.setCurrentItem(4);
			xingli1.setText(xingliwei_list.get(4) + "");
			xingli2.setText(xingliwei_list.get(4) + "");
			xingli3.setText(xingliwei_list.get(4) + "");
			xingli4.setText(xingliwei_list.get(4) + "");
			zuowei1.setText(zuowei_list.get(4) + "");
			zuowei2.setText(zuowei_list.get(4) + "");
			zuowei3.setText(zuowei_list.get(4) + "");
			zuowei4.setText(zuowei_list.get(4) + "");
			if (chongdianqi_list.get(4).toString().equals("0")) {
				dian1.setVisibility(View.GONE);
				dian2.setVisibility(View.GONE);
				dian3.setVisibility(View.GONE);
				dian4.setVisibility(View.GONE);
			} else {
				dian1.setVisibility(View.VISIBLE);
				dian2.setVisibility(View.VISIBLE);
				dian3.setVisibility(View.VISIBLE);
				dian4.setVisibility(View.VISIBLE);
			}
			type = 4;

			zuidixiaofei1.setText("起步价：" + zuidi_list1.get(4) + "元");
			zuidixiaofei2.setText("起步价：" + zuidi_list2.get(4) + "元");
			zuidixiaofei3.setText("起步价：" + zuidi_list3.get(4) + "元");
			zuidixiaofei4.setText("最低消费：" + zuidi_list4.get(4) + "元");
			meigongli1.setText("每公里：" + meigongli_list1.get(4) + "元");
			meigongli2.setText("每公里：" + meigongli_list2.get(4) + "元");
			meigongli3.setText("每公里：" + meigongli_list3.get(4) + "元");
			meigongli4.setText("每公里：" + meigongli_list4.get(4) + "元");
			meibanxiaoshi1.setText("每半小时：" + banxiaoshi_list1.get(4) + "元");
			meibanxiaoshi2.setText("每半小时：" + banxiaoshi_list2.get(4) + "元");
			meibanxiaoshi3.setText("每半小时：" + banxiaoshi_list3.get(4) + "元");
			meibanxiaoshi4.setText("每半小时：" + banxiaoshi_list4.get(4) + "元");
			mImageView.startAnimation(_AnimationSet);
		}
		// Scrolls so that the checked tab sits one rdo2 offset from the left edge. For example,
		// with rdo2 at 80 and rdo3 at 160, checking the third tab scrolls to 80. A negative target
		// is clamped to 0 by the scroll view.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		mHorizontalScrollView.smoothScrollTo(
				(int) mCurrentCheckedRadioLeft
						- (int) getResources().getDimension(R.dimen.rdo2), 0);
	}

	/**
	 * Returns the rdo dimension of the first checked button, in order, and 0 when none is checked.
	 */
	private float getCurrentCheckedRadioLeft() {
		float f = 0;

		if (mRadioButton1.isChecked()) {
			f = getResources().getDimension(R.dimen.rdo1);
		} else if (mRadioButton2.isChecked()) {
			f = getResources().getDimension(R.dimen.rdo2);
		} else if (mRadioButton3.isChecked()) {
			f = getResources().getDimension(R.dimen.rdo3);
		} else if (mRadioButton4.isChecked()) {
			f = getResources().getDimension(R.dimen.rdo4);
		} else if (mRadioButton5.isChecked()) {
			f = getResources().getDimension(R.dimen.rdo5);
		}
		return f;
	}

	/* 数据 */
	ArrayList<String> chexing_list1 = new ArrayList<String>();
	/**
	 * Parallel lists indexed by category position. They are filled from the cache in onCreate or
	 * from the reply, and read by setData, onCheckedChanged and the pager adapter.
	 */
	ArrayList<String> name_list=new ArrayList<String>();
	ArrayList<Integer> zuowei_list = new ArrayList<Integer>();
	ArrayList<String> xingliwei_list = new ArrayList<String>();
	ArrayList<String> url_list = new ArrayList<String>();
	ArrayList<Integer> chongdianqi_list = new ArrayList<Integer>();
	ArrayList<Integer> meigongli_list = new ArrayList<Integer>();
	ArrayList<Integer> banxiaoshi_list = new ArrayList<Integer>();
	ArrayList<Integer> zuidi_list = new ArrayList<Integer>();
	/**
	 * Suffixes 1 to 4 match the semidiurnal, oneday, airport and subscribe price blocks of each
	 * category.
	 */
	ArrayList<Integer> meigongli_list1 = new ArrayList<Integer>();
	ArrayList<Integer> meigongli_list2 = new ArrayList<Integer>();
	ArrayList<Integer> meigongli_list3 = new ArrayList<Integer>();
	ArrayList<Integer> meigongli_list4 = new ArrayList<Integer>();
	ArrayList<Integer> banxiaoshi_list1 = new ArrayList<Integer>();
	ArrayList<Integer> banxiaoshi_list2 = new ArrayList<Integer>();
	ArrayList<Integer> banxiaoshi_list3 = new ArrayList<Integer>();
	ArrayList<Integer> banxiaoshi_list4 = new ArrayList<Integer>();
	ArrayList<Integer> zuidi_list1 = new ArrayList<Integer>();
	ArrayList<Integer> zuidi_list2 = new ArrayList<Integer>();
	ArrayList<Integer> zuidi_list3 = new ArrayList<Integer>();
	ArrayList<Integer> zuidi_list4 = new ArrayList<Integer>();
	Boolean ischeck = false;

	/**
	 * The image helper from NetFileHelper.getInstance. instantiateItem hands it each page's URL
	 * and ImageView.
	 */
	private NetFileHelper instance;
}
