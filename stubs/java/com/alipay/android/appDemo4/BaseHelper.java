// Stand-in for the Alipay demo helper: shows a plain message dialog.
package com.alipay.android.appDemo4;

import android.app.Activity;
import android.app.AlertDialog;

public class BaseHelper {
	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
