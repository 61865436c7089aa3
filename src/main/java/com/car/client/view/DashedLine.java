/*
 * Draws one gray dashed stroke along the view's top edge, or along its left edge when the
 * orientation is not horizontal. The constructor reads the orientation attribute first and then
 * calls init, which builds the paint and dash effect once. onDraw reuses that paint and path for
 * every draw.
 */
package com.car.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.car.client.R;
import com.car.client.compat.BitmapHelper;

public class DashedLine extends View {

	/**
	 * paint, path and effects are created once in init and shared by every onDraw call.
	 */
	Paint paint = null;
	Path path = null;
	PathEffect effects = null;
	private int orientation;

	public DashedLine(Context context) {
		this(context, null);
	}

	public DashedLine(Context context, AttributeSet attr) {
		super(context, attr);

		TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.DashedLine, 0, 0);

		// A missing value gives -1, so orientation keeps its default 0, which equals
		// LinearLayout.HORIZONTAL.
		int ori = a.getInt(R.styleable.DashedLine_orientation, -1);
		if (ori >= 0) {
			setOrientation(ori);
		}

		init();
		a.recycle();
	}

	private void init() {
		paint = new Paint();
		path = new Path();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#bcbcbc"));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(BitmapHelper.dip2px(getContext(), 2));
		// The intervals alternate drawn and gap lengths of dip2px(5) and dip2px(2), and the phase
		// dip2px(1) shifts where the pattern starts along the line.
		effects = new DashPathEffect(new float[] {
				BitmapHelper.dip2px(getContext(), 5),
				BitmapHelper.dip2px(getContext(), 2),
				BitmapHelper.dip2px(getContext(), 5),
				BitmapHelper.dip2px(getContext(), 2) }, BitmapHelper.dip2px(getContext(), 1));
		paint.setPathEffect(effects);

	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		path.moveTo(0, 0);
		// Any value other than HORIZONTAL (0), for example VERTICAL (1), draws down the left edge.
		if (orientation == LinearLayout.HORIZONTAL) {
			path.lineTo(getMeasuredWidth(), 0);
		} else {
			path.lineTo(0, getMeasuredHeight());
		}
		canvas.drawPath(path, paint);
	}

	int getOrientation() {
		return orientation;
	}

	void setOrientation(int orientation) {
		this.orientation = orientation;
	}

}
