/*
 * Builds a fixed four-row sliding menu. Row 0 is a header showing the ID or a login prompt, and
 * rows 1 to 3 each inflate their own layout. A click marks that row in isPressed and opens the
 * account, order or settings screen when UCUtils reports a valid user, or the login screen
 * otherwise. It then invalidates the list so the rows are rebuilt. init runs from the constructor
 * and must finish before getView, because it creates the inflater and the pressed flags.
 */
package org.zq.example.slidingmenu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.activity.CopyOfMyOrderActivity;
import com.car.client.activity.LoginActivity;
import com.car.client.activity.MyAccountActivity;
import com.car.client.activity.SettingActivity;
import com.car.client.utils.uc.UCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewMenuAdapter extends BaseAdapter {

	private LayoutInflater listInflater;

	private List<Map<String, Object>> listItems;

	/**
	 * Default icon put into every row's map, which rows 1 to 3 then override in init.
	 */
	private int imageId = R.drawable.number;

	private int pressedId;
	/**
	 * One flag per row, sized to itemCount in init; after init or a click exactly one entry is
	 * true.
	 */
	private boolean[] isPressed;
	public class ViewHolder{
		public ImageView menuIcon;
		public TextView menuText;
	}
	/**
	 * Set to COUNT in init, and bounds getCount and the loops in changeState and init.
	 */
	private int itemCount;

	private Activity context;
	private final int COUNT=4;
	
	String ID;
	/**
	 * pressedId must be from 0 to 3, because init marks isPressed[pressedId]. A null or empty ID
	 * (nobody logged in) shows the login prompt in the header row.
	 */
	public ListViewMenuAdapter(Activity context, int pressedId,String ID) {

		this.context = context;
		this.pressedId = pressedId;
		this.ID=ID;
		init();
	}

	@Override
	public int getCount() {
	 
	    return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return COUNT;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each position has a different layout, so a fresh view is inflated every time and
		// convertView is not reused.
		if (position == 0) {
			convertView = listInflater.inflate(R.layout.list_item_menu, null);
			TextView text_yonghu=(TextView) convertView.findViewById(R.id.text_yonghu);
			if (TextUtils.isEmpty(ID)) {
				text_yonghu.setText("用户登录");
			}else 
			{
				text_yonghu.setText(ID);
			}
	
			
		} else if (position == 1) {
			convertView = listInflater.inflate(R.layout.list_item_menu1, null);
			
		} else if (position == 2) {
			convertView = listInflater.inflate(R.layout.list_item_menu2, null);
			
		} else if (position == 3) {
			convertView = listInflater.inflate(R.layout.list_item_menu3, null);
			
		}
		// Copied into a final local so the anonymous click listener can capture it.
		final int po = position;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// The pressed flag is set and the activity started before the list is invalidated
				// and redrawn.
				changeState(po);
				gotoActivity(po);
				notifyDataSetInvalidated();
				
				Handler handle = new Handler();
				handle.post(new Runnable(){
					public void run(){
					}
				});
				
			}
		});

		return convertView;
	}
	/**
	 * Position 0 matches no case, so clicking the header only changes the pressed state. Rows 1 to
	 * 3 check userValidate at click time; for example, row 2 with no valid user opens
	 * LoginActivity.
	 */
	private void gotoActivity(int position) {
		Intent intent = new Intent();
		switch (position) {
		case 1:
				if (UCUtils.getInstance().userValidate()) {
					intent.setClass(context, MyAccountActivity.class);
					context.startActivity(intent);
				}else {
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			
			break;
		case 2://我的订单
		
			if (UCUtils.getInstance().userValidate()) {
			
				intent.setClass(context, CopyOfMyOrderActivity.class);
				context.startActivity(intent);
			}else {
			
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
			}
			break;
		case 3://设置
			if (UCUtils.getInstance().userValidate()) {
				intent.setClass(context, SettingActivity.class);
				context.startActivity(intent);
			}else {
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Clears every flag, then sets the clicked one, so only one row stays pressed.
	 */
	private void changeState(int position) {

		for (int i = 0; i < itemCount; i++) {
			isPressed[i] = false;
		}
		
		isPressed[position] = true;
	}

	private void init() {

		itemCount = COUNT;

		listItems = new ArrayList<Map<String, Object>>();
		isPressed = new boolean[itemCount];

		for (int i = 0; i < itemCount; i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("menuIcon", imageId);

			if (i == 0) {
				// The header text here comes from the UCUtils phone, while getView uses the ID
				// field.
				if (UCUtils.getInstance().userValidate()) {
					map.put("menuText", ""+UCUtils.getInstance().getPhone());
				}else {
					map.put("menuText", "用户登录");
				}
			} else if (i == 1) {
				map.put("menuIcon", R.drawable.btn_list1);
			} else if (i == 2) {
				map.put("menuIcon", R.drawable.btn_list3);
			} else if (i == 3) {
				map.put("menuIcon", R.drawable.btn_list2);
			} else {
				map.put("menuText", " ");
			}
			listItems.add(map);
			isPressed[i] = false;
		}
		
		// Set after the loop, because the loop resets every flag to false.
		isPressed[pressedId] = true;

		// getView relies on this inflater, so init must complete first.
		listInflater = LayoutInflater.from(context);
	}

}
