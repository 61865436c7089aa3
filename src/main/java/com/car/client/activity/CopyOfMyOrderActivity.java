/*
 * Shows the user's orders in one of two lists. When UCUtils reports a valid user, a
 * pull-to-refresh list wrapped in LoadMoreAdapter pages orders from ORDER_LIST; otherwise a plain
 * list shows the locally stored orders from Globals. Both lists share one OrderListAdapter, and
 * updateView clears it and picks the branch. Page requests carry ext 0 for refresh and 1 for
 * load-more, which onMsgSearchComplete uses to replace or append. Tapping a view tagged with a
 * CustomerOrder requests ORDER_DETAIL and opens OrderDetailActivity, and a RESULT_OK return
 * reloads through updateView.
 */
package com.car.client.activity;

import android.content.Intent;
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
import com.car.client.domain.response.CustomerBStatus;
import com.car.client.domain.response.CustomerOrder;
import com.car.client.domain.response.OrderDetailResult;
import com.car.client.domain.response.OrderListResult;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.Globals;
import com.car.client.utils.QArrays;
import com.car.client.utils.inject.From;
import com.car.client.utils.uc.UCUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CopyOfMyOrderActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener<ListView> {

	@From(R.id.ll_local)
	private View localView;
	@From(R.id.ll_network)
	private View networkView;
	@From(android.R.id.list)
	private ListView localListView;
	@From(R.id.network_empty)
	private View networkEmptyView;
	@From(R.id.local_empty)
	private View localEmptyView;

	@From(R.id.listView)
	private PullToRefreshListView networkListView;

	private LoadMoreAdapter loadMoreAdapter;

	private OrderListAdapter orderListAdapter;

	private static final int REQUEST_CODE_DETAIL = 2;

	private TextView dingdanshu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		this.findViewById(R.id.iv_title_goback).setOnClickListener(this);

		dingdanshu = (TextView) this.findViewById(R.id.dingdanshu);

		// The same OrderListAdapter backs both lists: the local list uses it directly, and the
		// network list goes through LoadMoreAdapter, which calls onLoad for further pages.
		orderListAdapter = new OrderListAdapter(this, this);
		loadMoreAdapter = new LoadMoreAdapter(this, orderListAdapter);
		loadMoreAdapter.setOnLoadMoreListener(this);

		localListView.setAdapter(orderListAdapter);
		networkListView.setAdapter(loadMoreAdapter);

		localListView.setEmptyView(localEmptyView);
		networkListView.setEmptyView(networkEmptyView);

		updateView();
	}

	private void updateView() {
		orderListAdapter.clear();
		if (UCUtils.getInstance().userValidate()) {
			localView.setVisibility(View.GONE);
			networkView.setVisibility(View.VISIBLE);
			networkListView.setOnRefreshListener(this);
			// Load-more is off until the first page answers, and requestToRefresh leads to
			// onRefresh, which sends page 1.
			loadMoreAdapter.hasMore(false);
			networkListView.requestToRefresh();

		} else {
			localView.setVisibility(View.VISIBLE);
			networkView.setVisibility(View.GONE);
			// Builds a result around the local list so that orderListResult is never null here;
			// totalNum is 0 when QArrays.isEmpty reports no orders, otherwise the list size.
			orderListResult = new OrderListResult();
			orderListResult.data = new OrderListResult.OrderListData();
			orderListResult.bstatus = new CustomerBStatus();
			List<CustomerOrder> orders = Globals.getLocalOrderList();
			if (QArrays.isEmpty(orders)) {
				orderListResult.data.totalNum = 0;

			} else {
				orderListResult.data.totalNum = orders.size();
			}
			orderListResult.data.orders = orders;
			orderListAdapter.setData(orders);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_goback:
			finish();
			break;
		}
		// Runs after the switch for every click, the back button included; only views tagged with
		// a CustomerOrder start a detail request, after the order's bookType is stored in
		// AppConstants.lei.
		Object tag = v.getTag();
		if (tag instanceof CustomerOrder) {

			order = (CustomerOrder) tag;
			AppConstants.lei = order.bookType;
			OrderDetailParam param = new OrderDetailParam();
			param.orderId = order.id;
			Request.startRequest(param, ServiceMap.ORDER_DETAIL, mHandler, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
		}
	}

	CustomerOrder order;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK return, including from the detail screen with REQUEST_CODE_DETAIL,
		// rebuilds the list from scratch.
		if (resultCode == RESULT_OK) {
			updateView();
		}
	}

	private OrderListResult orderListResult;
	private OrderListResult orderListResult1;

	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {
		if (super.onMsgSearchComplete(param))
			return true;
		switch (param.key) {
		case ORDER_LIST:
			networkListView.onRefreshComplete();
			switch (param.result.bstatus.code) {
			case 0:
				orderListResult = (OrderListResult) param.result;

				// ext is 0 when the request came from onRefresh and 1 when it came from onLoad.
				Integer ext = (Integer) param.ext;

				dingdanshu.setText("订单数:(" + orderListResult.data.totalNum + ")");

				// A refresh replaces the adapter data and keeps this result as orderListResult1;
				// load-more appends to both, so orderListResult1's orders count every order loaded
				// so far.
				if (ext == 0) {
					orderListAdapter.setData(orderListResult.data.orders);
					orderListResult1 = orderListResult;
				} else {
					orderListAdapter.addAll(orderListResult.data.orders);
					orderListResult1.data.orders.addAll(orderListResult.data.orders);
				}
				// Example: with 20 orders shown and a totalNum of 25, more pages stay enabled; at
				// 25 they turn off.
				loadMoreAdapter.hasMore(orderListAdapter.getCount() < orderListResult.data.totalNum);
				break;
			default:
				qShowAlertMessage(R.string.notice, param.result.bstatus.des);
				break;
			}
			break;

		case ORDER_DETAIL:
			switch (param.result.bstatus.code) {
			case 0:
				OrderDetailResult orderDetailResult = (OrderDetailResult) param.result;
				Bundle bundle = new Bundle();
				bundle.putSerializable(OrderDetailResult.TAG, orderDetailResult);
				qStartActivityForResult(OrderDetailActivity.class, bundle, REQUEST_CODE_DETAIL);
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
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		OrderListParam param = new OrderListParam();
		Request.startRequest(param, 0, ServiceMap.ORDER_LIST, mHandler);
		// Load-more stays off while the refresh is in flight, and the response turns it back on
		// when the total is not yet reached.
		loadMoreAdapter.hasMore(false);
	}

	@Override
	public void onLoad() {
		// Skips when no page has arrived or everything has been loaded; totalNum comes from the
		// latest page.
		if (orderListResult == null || orderListAdapter.getCount() >= orderListResult.data.totalNum)
			return;
		OrderListParam param = new OrderListParam();
		// The page number comes from the count of loaded orders: with a pageSize of 10 and 20
		// orders loaded, 20 / 10 + 1 = 3.
		param.pageNo = orderListResult1.data.orders.size() / param.pageSize + 1;
		Request.startRequest(param, 1, ServiceMap.ORDER_LIST, mHandler);
	}

}
