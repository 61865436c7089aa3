/*
 * Lets the user choose a pickup or drop-off address from a stored history list or from keyword
 * search results. onCreate reads the show type, select type and current address from myBundle,
 * creates the app-wide BMapManager if it is missing, and fills the list with the matching history.
 * Each search button sends a keyword request tagged with TYPE_LIST or TYPE_MAP. That tag comes
 * back in onMsgSearchComplete, where list results replace the shown rows. Tapping a row adds it to
 * the matching history and hands it to qBackForResult.
 */
package com.car.client.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.car.client.MainApp;
import com.car.client.R;
import com.car.client.adapter.AddressListAdapter;
import com.car.client.domain.param.SearchAddressParam;
import com.car.client.domain.response.Address;
import com.car.client.domain.response.SearchAddressResult;
import com.car.client.listener.MyOnClickListener;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.DataUtils;
import com.car.client.utils.inject.From;
import com.car.client.utils.uc.SugAddressUtil;
import com.car.client.view.InputView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SelectAddressActivity extends BaseActivity {
	/**
	 * These are bundle keys. A missing key makes getInt return 0, which means TYPE_LIST and
	 * TYPE_FROM_ADDRESS.
	 */
	public static final String DEFAULT_SHOW_TYPE_KEY = "showType";
	public static final String SELECT_TYPE_KEY = "selectType";

	/**
	 * The selectType values choose which history is loaded in onCreate and which history a tapped
	 * row is added to.
	 */
	public static final int TYPE_FROM_ADDRESS = 0;
	public static final int TYPE_TO_ADDRESS = 1;

	/**
	 * The showType values are also passed as a search request's ext tag, so the reply can be
	 * routed to the list or the map panel.
	 */
	public static final int TYPE_LIST = 0;
	public static final int TYPE_MAP = 1;

	@From(R.id.key_list)
	private InputView keyListInputView;
	@From(R.id.key_map)
	private InputView keyMapInputView;

	@From(R.id.ll_list)
	private View llListView;
	@From(R.id.ll_map)
	private View llMapView;

	@From(R.id.listView)
	private ListView listView;
	@From(R.id.btn_search_list)
	private Button searchListButton;
	@From(R.id.btn_search_map)
	private Button searchMapButton;

	private SearchAddressResult searchAddressResult;
	private AddressListAdapter listAdapter;
	/**
	 * onItemClick indexes into this list by position, so it is always set together with
	 * listAdapter.setData to keep rows and positions in step.
	 */
	private List<Address> addesses;
	private Address address;

	private int showType = TYPE_LIST;
	private int selectType = TYPE_FROM_ADDRESS;

	public GeoPoint p;
	
	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_address);
		showType = myBundle.getInt(DEFAULT_SHOW_TYPE_KEY);
		selectType = myBundle.getInt(SELECT_TYPE_KEY);
		address = (Address) myBundle.getSerializable(Address.TAG);

		MainApp app = (MainApp) this.getApplication();
		// The manager is kept on the application object and created only when absent, so later
		// openings of this screen reuse it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MainApp.MyGeneralListener());
		}

		if (selectType == TYPE_FROM_ADDRESS) {
			addesses = SugAddressUtil.getUpCarHistory();
		} else {
			addesses = SugAddressUtil.getDownCarHistory();
		}

		listAdapter = new AddressListAdapter(this);
		listAdapter.setData(addesses);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		searchListButton.setOnClickListener(new MyOnClickListener(this));
		searchMapButton.setOnClickListener(new MyOnClickListener(this));

		toggle(showType);
	}

	/**
	 * The soft keyboard is always hidden. Only TYPE_LIST changes panel visibility and stops a
	 * running location client; any other type leaves the panels as they are.
	 */
	private void toggle(int type) {
		hideSoftInput();

		if (type == TYPE_LIST) {
			llListView.setVisibility(View.VISIBLE);
			llMapView.setVisibility(View.GONE);
			if (mLocClient != null)
				mLocClient.stop();
		}
	}

	LocationData locData;
	
	LocationClient mLocClient;
	MyLocationOverlay myLocationOverlay;

	@Override
	protected void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Both branches work the same way except for the input view and the ext tag. An empty
		// keyword shows an alert and refocuses the field, and no request is sent. The city code
		// falls back to a default when the preference is unset.
		if (v.equals(searchListButton)) {
			String keyword = keyListInputView.getInput();
			if (TextUtils.isEmpty(keyword)) {
				qShowAlertMessage(R.string.notice, "请输入搜索关键字");
				keyListInputView.getInputEditText().requestFocus();
			} else {
				SearchAddressParam param = new SearchAddressParam();
				param.keyWord = keyword;
				param.cityCode = DataUtils.getPreferences("cityCode", "beijing_city");
				Request.startRequest(param, TYPE_LIST, ServiceMap.GET_SEARCH_RESULT_BY_KEY_WORD, mHandler,
						Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
			}
		} else if (v.equals(searchMapButton)) {
			String keyword = keyMapInputView.getInput();
			if (TextUtils.isEmpty(keyword)) {
				qShowAlertMessage(R.string.notice, "请输入搜索关键字");
				keyMapInputView.getInputEditText().requestFocus();
			} else {
				SearchAddressParam param = new SearchAddressParam();
				param.keyWord = keyword;
				param.cityCode = DataUtils.getPreferences("cityCode", "beijing_city");
				Request.startRequest(param, TYPE_MAP, ServiceMap.GET_SEARCH_RESULT_BY_KEY_WORD, mHandler,
						Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);

		// Position 2 picks the third row of whatever addesses currently holds, which is either the
		// history list or the latest list search result.
		address = addesses.get(position);
		if (selectType == TYPE_FROM_ADDRESS) {
			SugAddressUtil.addUpCarHistory(address);
		} else {
			SugAddressUtil.addDownCarHistory(address);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable(Address.TAG, address);

		qBackForResult(13, bundle);
	}

	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {
		// When the base class reports the message as handled, this screen does no further
		// processing.
		boolean isOK = super.onMsgSearchComplete(param);
		if (isOK) {
			return true;
		}
		switch (param.key) {
		case GET_SEARCH_RESULT_BY_KEY_WORD:
			// Status code 0 means success. Any other code shows the server's description in an
			// alert.
			switch (param.result.bstatus.code) {
			case 0:
				Integer type = (Integer) param.ext;
				searchAddressResult = (SearchAddressResult) param.result;
				// For a search started from the list button, ext is TYPE_LIST, so the rows are
				// replaced. A TYPE_MAP result is only kept in searchAddressResult.
				switch (type) {
				case TYPE_LIST:
					addesses = searchAddressResult.data.addresses;
					listAdapter.setData(addesses);
					break;
				case TYPE_MAP:
					break;
				}
				break;
			default:
				qShowAlertMessage(R.string.notice, param.result.bstatus.des);
				break;
			}

			break;
		}
		return false;
	}
	
	  @Override  
	    public void onResume() {  
	    	super.onResume();  
	        // The Umeng session tracking calls are paired with onPause below.
	        MobclickAgent.onResume(this);  
	    }  
	    @Override  
	    public void onPause() {  
	    	super.onPause();  
	        MobclickAgent.onPause(this);  
	    }  
	
}
