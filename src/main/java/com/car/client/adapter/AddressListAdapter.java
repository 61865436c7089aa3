/*
 * Supplies list rows for addresses by inflating address_list_item and filling its two text views
 * with an Address's name and address text; list plumbing stays in the QSimpleAdapter base.
 */
package com.car.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.domain.response.Address;

public class AddressListAdapter extends QSimpleAdapter<Address> {
	public AddressListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View newView(Context context, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.address_list_item, null);
	}

	@Override
	protected void bindView(View view, Context context, Address address, int position) {
		
		// Views are looked up on every bind, so a recycled row always shows the current item.
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(address.name);
		
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_address.setText(address.address);
	}

}
