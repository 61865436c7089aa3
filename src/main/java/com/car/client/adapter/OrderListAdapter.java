/*
 * Renders customer orders as list rows. Each bind tags the row and its bofang label with the
 * order, picks a text or voice background from bookType, shows the mapped status label in green or
 * gray, and sets the booking time. A single caller-supplied click listener is shared by every row
 * and voice label, and it can read the clicked order back from the view tag.
 */
package com.car.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.domain.response.CustomerOrder;

public class OrderListAdapter extends QSimpleAdapter<CustomerOrder> {
	/**
	 * Holds only the label from the latest bindView call, since each bind overwrites it.
	 */
	private TextView bofang;
	private View.OnClickListener onClickListener;
	public OrderListAdapter(Context context,View.OnClickListener onClickListener) {
		super(context);
		this.onClickListener = onClickListener;
	}

	@Override
	protected View newView(Context context, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.order_list_item, null);
	}

	@Override
	protected void bindView(View view, Context context, CustomerOrder order, int position) {
		view.setTag(order);
		
		LinearLayout bgg = (LinearLayout) view.findViewById(R.id.bgg);
		bofang=(TextView)view.findViewById(R.id.bofang);
		bofang.setTag(order);
		// Zero marks a text order, which shows the pickup address; any other value is a voice
		// order, whose label also gets the click listener.
		if(order.bookType==0) {
			bgg.setBackgroundResource(R.drawable.dingdanlanwenzi);
			bofang.setText(order.fromAddress);
		} else {
			bgg.setBackgroundResource(R.drawable.dingdanlanyuyin);
			bofang.setText("语音订单");
			bofang.setOnClickListener(onClickListener);
		}
		
		TextView statusTV = (TextView) view.findViewById(R.id.order_status);
		// A null code hides the label but still falls through to the green branch below.
		if (order.orderStatusCode == null) {
			statusTV.setVisibility(View.GONE);
		} else {
			statusTV.setVisibility(View.VISIBLE);
			statusTV.setText(CustomerOrder.ORDER_STATUS_MAP.get(order.orderStatusCode));
		}
		// 以下状态码显示绿色背景，其余显示灰色
		if (order.orderStatusCode != null
				&& order.orderStatusCode.intValue() != 0
				&& order.orderStatusCode.intValue() != 2
				&& order.orderStatusCode.intValue() != 5
				&& order.orderStatusCode.intValue() != 6
				&& order.orderStatusCode.intValue() != 7
				&& order.orderStatusCode.intValue() != 8
				&& order.orderStatusCode.intValue() != 9
				&& order.orderStatusCode.intValue() != 11
				&& order.orderStatusCode.intValue() != 15
				) {
			// Example: code 3 matches none of the listed values and lands here as gray, while code
			// 5 is listed and goes green.
			statusTV.setBackgroundColor(Color.parseColor("#939393"));
		} else {
			statusTV.setBackgroundColor(Color.parseColor("#6ac434"));
		}

		TextView bookTimeView = (TextView) view.findViewById(R.id.order_book_time);
		bookTimeView.setText(order.bookTime);
		view.setOnClickListener(onClickListener);
	}
}
