// Stand-in for the round countdown progress bar: a ring that empties over the seconds given to
// startCartoom(), with the seconds left in its centre; it redraws itself until time is up or
// stopCartoom() freezes it.
package com.genius.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View {
	private static final long TICK_MS = 200;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private long mTotalMs;
	private long mEndTime;
	private long mLeftMs;
	private boolean mRunning;

	private final Runnable mTick = new Runnable() {
		public void run() {
			mLeftMs = Math.max(0, mEndTime - SystemClock.uptimeMillis());
			mRunning = mLeftMs > 0;
			invalidate();
			if (mRunning)
				postDelayed(this, TICK_MS);
		}
	};

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startCartoom(int seconds) {
		removeCallbacks(mTick);
		mTotalMs = seconds * 1000L;
		mEndTime = SystemClock.uptimeMillis() + mTotalMs;
		mLeftMs = mTotalMs;
		mRunning = true;
		post(mTick);
	}

	public void stopCartoom() {
		removeCallbacks(mTick);
		mRunning = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		float left = (getWidth() - size) / 2 + stroke / 2;
		float top = (getHeight() - size) / 2 + stroke / 2;
		mOval.set(left, top, left + size - stroke, top + size - stroke);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		if (mTotalMs > 0) {
			mPaint.setColor(Color.rgb(0xFF, 0x80, 0x00));
			canvas.drawArc(mOval, -90, 360f * mLeftMs / mTotalMs, false, mPaint);
		}

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextSize(size / 4);
		mPaint.setTextAlign(Paint.Align.CENTER);
		String text = (mLeftMs + 999) / 1000 + "s";
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
	}
}
