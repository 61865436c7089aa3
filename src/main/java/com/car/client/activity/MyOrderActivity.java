/*
 * Lists the user's orders a page at a time and opens the detail screen for a tapped order.
 * onCreate requests the first page with ext 0, and onLoad asks for later pages with the page
 * number as ext. onMsgSearchComplete replaces the list when ext is 0 and appends otherwise, then
 * turns the footer on only while fewer rows than the total are loaded. A tap on an order row
 * stores that order and requests its details, and a successful detail reply starts
 * OrderDetailActivity with both the order and the result.
 */
package com.car.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.adapter.LoadMoreAdapter;
import com.car.client.adapter.OnLoadMoreListener;
import com.car.client.adapter.OrderListAdapter;
import com.car.client.constants.AppConstants;
import com.car.client.domain.param.OrderDetailParam;
import com.car.client.domain.param.OrderListParam;
import com.car.client.domain.response.CustomerOrder;
import com.car.client.domain.response.OrderDetailResult;
import com.car.client.domain.response.OrderListResult;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.umeng.analytics.MobclickAgent;

public class MyOrderActivity extends BaseActivity implements OnLoadMoreListener
{
	private ListView listview;
	private TextView dingdanshu;
	private LoadMoreAdapter loadMoreAdapter;
	private OrderListAdapter orderListAdapter;
	private OrderListResult orderListResult;
	/**
	 * Holds the last tapped order so the ORDER_DETAIL reply, which arrives later, can put it into
	 * the bundle for the detail screen.
	 */
	CustomerOrder order;
	private final static int REQUEST_CODE_DETAIL = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_myorder);
		findViewById(R.id.iv_title_goback).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.orderlist);
		dingdanshu = (TextView) findViewById(R.id.dingdanshu);
		
		orderListAdapter = new OrderListAdapter(this, this);
		loadMoreAdapter = new LoadMoreAdapter(this, orderListAdapter);
		loadMoreAdapter.setOnLoadMoreListener(this);
		listview.setAdapter(loadMoreAdapter);
		
		OrderListParam param = new OrderListParam();
		param.pageNo = 1;
		param.pageSize = 10;
		// The ext value 0 marks this as the first load, so the reply replaces the list instead of
		// appending to it.
		Request.startRequest(param, 0, ServiceMap.ORDER_LIST, mHandler, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
		// The footer starts switched off so it cannot trigger onLoad before the first page has
		// arrived.
		loadMoreAdapter.hasMore(false);
	}
	
	/**
	 * The footer row asks for the page after the rows already loaded; a non-zero ext appends it.
	 */
	@Override
	public void onLoad()
	{
		OrderListParam param = new OrderListParam();
		// Example: with a page size of 10 and 20 rows loaded, this asks for page 3.
		param.pageNo = orderListAdapter.getCount() / param.pageSize + 1;
		Request.startRequest(param, param.pageNo, ServiceMap.ORDER_LIST, mHandler, Request.RequestFeature.CANCELABLE);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_title_goback:
				finish();
				break;
		}
		// This runs after the switch for every click; only order rows carry a CustomerOrder tag,
		// so other views do nothing here.
		Object tag = v.getTag();
		if (tag instanceof CustomerOrder)
		{
			order = (CustomerOrder) tag;
			
			// The tapped order's bookType is written to a shared static field before the detail is
			// requested.
			AppConstants.lei = order.bookType;
			OrderDetailParam param = new OrderDetailParam();
			param.orderId = order.id;
			Request.startRequest(param, ServiceMap.ORDER_DETAIL, mHandler, Request.RequestFeature.BLOCK,
				Request.RequestFeature.CANCELABLE);
		}
	}
	
	@Override
	public boolean onMsgSearchComplete(NetworkParam param)
	{
		if (super.onMsgSearchComplete(param))
		{
			return true;
		}
		
		switch (param.key)
		{
			case ORDER_DETAIL:
			{
				switch (param.result.bstatus.code)
				{
					case 0:
						OrderDetailResult result = (OrderDetailResult) param.result;
						Bundle b = new Bundle();
						b.putSerializable(CustomerOrder.TAG, order);
						b.putSerializable(OrderDetailResult.TAG, result);
						this.qStartActivityForResult(OrderDetailActivity.class, b, REQUEST_CODE_DETAIL);
						break;
					default:
						qShowAlertMessage(R.string.notice, param.result.bstatus.des);
						break;
				}
				break;
			}
			case ORDER_LIST:
			{
				switch (param.result.bstatus.code)
				{
					case 0:
						orderListResult = (OrderListResult) param.result;
						Integer pageNo = (Integer) param.ext;
						dingdanshu.setText("订单数:(" + orderListResult.data.totalNum + ")");
						// ext 0 is the first load and replaces the rows; any other page number
						// appends its rows.
						if (pageNo == 0)
						{
							orderListAdapter.setData(orderListResult.data.orders);
							
						}
						else
						{
							orderListAdapter.addAll(orderListResult.data.orders);
							
						}
						
						// Example: 10 rows loaded out of a total of 25 keeps the footer on; at 25
						// of 25 it is switched off.
						loadMoreAdapter.hasMore(orderListAdapter.getCount() < orderListResult.data.totalNum);
						break;
					default:
						qShowAlertMessage(R.string.notice, param.result.bstatus.des);
						break;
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
