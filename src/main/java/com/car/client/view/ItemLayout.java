/*
 * Lays out a horizontal list row: a title with an optional left icon, an optional right-hand text
 * view, and a trailing arrow. The constructor reads the styled attributes and adds the title, then
 * the right text if rightText or rightTextHint is set, then the arrow. It then sets mInited, after
 * which the addView override keeps the arrow as the last child. Descendant focus is blocked, so
 * the row itself takes focus.
 */
package com.car.client.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.compat.BitmapHelper;

public class ItemLayout extends LinearLayout {

	private static final int DEFAULT_TEXT_SIZE_DP = 18;
	private static final int DEFAULT_ICON_PADDING = 5;

	private final TextView mTitle;
	private final TextView mArrow;
	private boolean mIsSingleLine;
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_NONE = -2;
	/**
	 * Becomes TYPE_TEXT only when the attributes give right text or a hint. Otherwise the
	 * constructor creates no right view.
	 */
	private int mType = TYPE_NONE;
	/**
	 * Stays false while the constructor adds its own children, so those are added in plain order.
	 */
	private boolean mInited = false;
	private TextView mRightView;
	private boolean mShowArrow;

	public ItemLayout(Context context) {
		this(context, null);
	}

	public ItemLayout(Context context, AttributeSet attrs) {

		super(context, attrs);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(HORIZONTAL);

		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER_VERTICAL);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.ItemLayout);
		setText(ta.getText(R.styleable.ItemLayout_text));
		// The size is read in pixels, hence COMPLEX_UNIT_PX. The 18dp default is converted with
		// dip2px, for example to 36px at a density of 2.0.
		setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				ta.getDimensionPixelSize(R.styleable.ItemLayout_textSize, (int) dip2px(DEFAULT_TEXT_SIZE_DP)));
		ColorStateList colorStateList = ta.getColorStateList(R.styleable.ItemLayout_textColor);
		if (null == colorStateList) {
			colorStateList = ColorStateList.valueOf(Color.GRAY);
		}
		setTextColor(colorStateList);
		setIcon(ta.getDrawable(R.styleable.ItemLayout_icon));
		mTitle.setCompoundDrawablePadding((int) ta.getDimension(R.styleable.ItemLayout_iconPadding, dip2px(DEFAULT_ICON_PADDING)));
		// The flag is stored first and then read back for the title. Ellipsizing at the end
		// applies only in single-line mode.
		setSingleLine(ta.getBoolean(R.styleable.ItemLayout_singleLine, true));
		mTitle.setSingleLine(isSingleLine());
		if(isSingleLine()){
			mTitle.setEllipsize(TextUtils.TruncateAt.END);
		}
		// The title weight defaults to 1, and the arrow weight below defaults to 0.
		mTitle.setLayoutParams(
				new LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
				ta.getFloat(R.styleable.ItemLayout_titleWeight, 1f)));

		addView(mTitle);

		CharSequence rightText = ta
				.getText(R.styleable.ItemLayout_rightText);
		CharSequence rightTextHint = ta
				.getText(R.styleable.ItemLayout_rightTextHint);
		if (rightText != null || rightTextHint != null) {
			mType = TYPE_TEXT;
		}

		switch (mType) {
		case TYPE_TEXT:
			// Here mArrow is still null and mInited is false, so the right view is appended
			// without the arrow-reordering path.
			setRightText(rightText, rightTextHint);
			break;

		default:
			break;
		}

		mArrow = new TextView(context);
		int padding = (int) BitmapHelper.dip2px(context, 3);
		mArrow.setPadding(padding, padding, padding, padding);
		mArrow.setText("");
		mArrow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mArrow.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_arrow, 0);
		setShowArrow(ta.getBoolean(R.styleable.ItemLayout_showArrow, true));

		mArrow.setLayoutParams(
				new LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ta.getFloat(R.styleable.ItemLayout_arrowWeight, 0f)));

		addView(mArrow);

		mInited = true;
		ta.recycle();

	}

	// Keeps the arrow as the last child once the layout is set up
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Example: with children [title, right, arrow], adding X at index -1 removes the arrow,
		// appends X and re-adds the arrow, giving [title, right, X, arrow]. The index counts
		// positions without the arrow.
		if (mInited && !child.equals(mArrow)) {
			removeView(mArrow);
			super.addView(child, index, params);
			super.addView(mArrow);
		} else {
			super.addView(child, index, params);
		}
	}

	private float dip2px(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getRightView() {
		return (T) mRightView;
	}

	public CharSequence getText() {
		return mTitle.getText();
	}

	public boolean isSingleLine() {
		return mIsSingleLine;
	}

	public void setIcon(Drawable drawable) {
		mTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
				null);
	}

	public void setIcon(int resId) {
		mTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setRightText(CharSequence rightText, CharSequence hint) {
		// The right view is created on the first call; later calls reuse it and only reset its
		// text and style.
		if (mRightView == null || !(mRightView instanceof TextView)) {
			removeView(mRightView);
			mRightView = new TextView(getContext());
			mRightView.setEllipsize(TextUtils.TruncateAt.END);
			mRightView.setSingleLine(true);
			// Width 0 with weight 10 gives this view most of the spare width against the title's
			// default weight of 1. After construction, this add goes through the override, so the
			// arrow stays last.
			addView(mRightView, new LayoutParams(
					0,
					LayoutParams.WRAP_CONTENT,
			10f));
		}

		// Size, color and gravity are reset on every call, replacing any style set earlier.
		mRightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		mRightView.setTextColor(Color.BLACK);
		mRightView.setText(rightText);
		mRightView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		mRightView.setHint(hint);
	}

	public void setRightText(String rightText) {
		setRightText(rightText, null);
	}

	/**
	 * Returns "" when no right view has been created.
	 */
	public String getRightText(){
		if(mRightView!=null && mRightView instanceof TextView){
			return ((TextView)mRightView).getText().toString();
		}else{
			return "";
		}
	}
	
	/**
	 * Only stores the flag; the title's single-line mode is applied just once, in the constructor.
	 */
	public void setSingleLine(boolean singleLine) {
		mIsSingleLine = singleLine;
	}

	public void setText(CharSequence text) {
		mTitle.setText(text);
	}

	public void setTextColor(ColorStateList colorStateList) {
		mTitle.setTextColor(colorStateList);
	}

	public void setTextColor(int color) {
		mTitle.setTextColor(color);
	}

	public void setTextSize(float size) {
		mTitle.setTextSize(size);
	}

	public void setTextSize(int unit, float size) {
		mTitle.setTextSize(unit, size);
	}

	public TextView getTitleView() {
		return mTitle;
	}

	public void setTextGravity(int gravity) {
		// The existing params are changed in place without requestLayout, so the change shows on
		// the next layout pass.
		LayoutParams lp = (LayoutParams) mTitle.getLayoutParams();
		lp.gravity = gravity;
	}

	public boolean isShowArrow() {
		return mShowArrow;
	}

	public void setShowArrow(boolean showArrow) {
		this.mShowArrow = showArrow;
		// GONE also removes the arrow from layout, so it keeps no space.
		mArrow.setVisibility(mShowArrow ? VISIBLE : GONE);
	}

}
