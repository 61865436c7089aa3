package com.car.client.utils.dlg;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 以DialogFragment显示的提示对话框
 */
public class QDlgFragBuilder extends DialogFragment {
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	public static QDlgFragBuilder newInstance(String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener) {
		QDlgFragBuilder frag = new QDlgFragBuilder();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("positiveText", positiveText);
		args.putString("negativeText", negativeText);
		frag.setArguments(args);
		frag.positiveListener = positiveListener;
		frag.negativeListener = negativeListener;
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getString("title"))
				.setMessage(args.getString("message"))
				.setPositiveButton(args.getString("positiveText"), positiveListener)
				.setNegativeButton(args.getString("negativeText"), negativeListener)
				.create();
	}
}
