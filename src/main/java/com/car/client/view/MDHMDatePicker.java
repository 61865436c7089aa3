package com.car.client.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 月/日/时/分选择器：每列一个 "+"、当前值和 "-"。一次改动若超出 [minDate, maxDate]，
 * 保持原值并通过 mClickButNotChange 通知调用方。
 */
public class MDHMDatePicker extends LinearLayout {

	public interface ClickButNotChange {
		void notifyMe();
	}

	public ClickButNotChange mClickButNotChange;

	private static final int[] FIELDS = { Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
			Calendar.MINUTE };
	private static final String[] UNITS = { "月", "日", "时", "分" };

	private final Calendar mCalendar = Calendar.getInstance();
	private long mMinDate = Long.MIN_VALUE;
	private long mMaxDate = Long.MAX_VALUE;
	private final TextView[] mValueViews = new TextView[FIELDS.length];

	public MDHMDatePicker(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		for (int i = 0; i < FIELDS.length; i++) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(VERTICAL);
			column.setGravity(Gravity.CENTER_HORIZONTAL);
			column.addView(newStepButton(context, "+", FIELDS[i], 1));
			mValueViews[i] = new TextView(context);
			mValueViews[i].setGravity(Gravity.CENTER);
			mValueViews[i].setTextSize(18);
			column.addView(mValueViews[i]);
			column.addView(newStepButton(context, "-", FIELDS[i], -1));
			addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		updateViews();
	}

	private Button newStepButton(Context context, String text, final int field, final int step) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				change(field, step);
			}
		});
		return button;
	}

	private void change(int field, int step) {
		Calendar next = (Calendar) mCalendar.clone();
		next.add(field, step);
		long time = next.getTimeInMillis();
		if (time < mMinDate || time > mMaxDate) {
			if (mClickButNotChange != null) {
				mClickButNotChange.notifyMe();
			}
			return;
		}
		mCalendar.setTimeInMillis(time);
		updateViews();
	}

	private void updateViews() {
		for (int i = 0; i < FIELDS.length; i++) {
			int value = mCalendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
			mValueViews[i].setText((value < 10 ? "0" : "") + value + UNITS[i]);
		}
	}

	public void setNewMinDate(long minDate) {
		mMinDate = minDate;
	}

	public void setNewMaxDate(long maxDate) {
		mMaxDate = maxDate;
	}

	/** 显示给定时间，超出范围时取最近的边界 */
	public void init(Calendar calendar) {
		long time = Math.max(mMinDate, Math.min(mMaxDate, calendar.getTimeInMillis()));
		mCalendar.setTimeInMillis(time);
		updateViews();
	}

	public Calendar getCurrentCalendar() {
		return (Calendar) mCalendar.clone();
	}
}
