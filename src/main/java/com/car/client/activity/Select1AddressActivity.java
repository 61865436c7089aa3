/*
 * Reuses SelectAddressActivity, except that it forces the destination selection type into the
 * launch intent and returns every result under code 14, whatever code the parent class passes.
 */
package com.car.client.activity;

import android.os.Bundle;

/**
 * Destination picker for JiesongjiActivity: SelectAddressActivity on the drop-off history,
 * answering result code 14 instead of 13.
 */
public class Select1AddressActivity extends SelectAddressActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read by SelectAddressActivity.onCreate through myBundle, so it is set before that runs.
		getIntent().putExtra(SELECT_TYPE_KEY, TYPE_TO_ADDRESS);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void qBackForResult(int resultCode, Bundle bundle) {
		// The picked address is the destination, which JiesongjiActivity reads under code 14.
		super.qBackForResult(14, bundle);
	}
}
