/*
 * Builds a horizontal input row from the input_item layout: a label, a text field, a progress
 * spinner, a delete button and a divider. The attribute constructor sets the label, hint, input
 * type, allowed digits, length limit, gravity and password masking. It can also make the row copy
 * the height or width of other views in the hosting Activity after the first layout. The text
 * watcher and focus listener share the showDelBtn flag to decide when the delete button is
 * visible, and clicking that button clears the field.
 */
package com.car.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.car.client.R;

public class InputView extends LinearLayout implements TextWatcher,
		View.OnFocusChangeListener {

	/**
	 * When false, onTextChanged and onFocusChange always hide the delete button.
	 */
	private boolean showDelBtn = true;

	private static final int sDefaultMaxLength = 100;
	// Sentinel meaning no input type was given in the attributes
	private static final int sDefaultInputType = 65535;
	private static final int sDefaultGravity = Gravity.RIGHT;
	private static final boolean sDefaultPassword = false;

	private View line;
	
	protected Context context;
	private TextView tvItemName;
	private EditText etInput;
	private ProgressBar mProgressCircle;
	private ImageView mBtnDel;

	public InputView(Context context) {
		super(context);
		init(context);
	}

	public InputView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.InputView);
		// Both resource ids fall back to R.string.emptyString, so setLabel and setHint below
		// always get a resource to resolve.
		int inputTypeNameResId = ta.getResourceId(R.styleable.InputView_label, R.string.emptyString);
		int textHintResId = ta.getResourceId(R.styleable.InputView_hint, R.string.emptyString);

		int textMaxLength = ta.getInteger(R.styleable.InputView_maxLength, sDefaultMaxLength);
		int inputType = ta.getInteger(R.styleable.InputView_inputType, sDefaultInputType);
		String digits = ta.getString(R.styleable.InputView_digits);
		
		int gravity = ta.getInteger(R.styleable.InputView_gravity, sDefaultGravity);
		
		// 0 means no view is referenced, and the layout listener below is registered only if at
		// least one id is set.
		final int heightEqualViewId = ta.getResourceId(R.styleable.InputView_heightEqualView, 0);
		final int widthEqualViewId = ta.getResourceId(R.styleable.InputView_widthEqualView, 0);
		boolean isPwd = ta.getBoolean(R.styleable.InputView_password, sDefaultPassword);
		int rightSpaceNum = ta.getInteger(R.styleable.InputView_rightSpaceNum, 0);

		ta.recycle();
		
		if (heightEqualViewId != 0 || widthEqualViewId != 0 ) {

			// The referenced views are looked up through the Activity's window, so with any other
			// Context these attributes have no effect.
			if (context instanceof Activity) {

				// Once laid out, copy the height/width of the referenced views
				((Activity) context).getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {

								((Activity) context).getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);

								View vhe = ((Activity) context).findViewById(heightEqualViewId);
								View vwe = ((Activity) context).findViewById(widthEqualViewId);

								if (vhe != null) {
									int height = vhe.getHeight();
									// A size of 0 is skipped, and this row keeps its own layout
									// params.
									if (height > 0) {

										InputView.this.getLayoutParams().height = vhe.getHeight();
										InputView.this.requestLayout();
									}
								}

								if (vwe != null) {

									int width = vwe.getWidth();
									if (width > 0) {

										InputView.this.getLayoutParams().width = vwe.getWidth();
										InputView.this.requestLayout();
									}
								}
							}

						});
			}

		}

		// The layout's own input type is replaced only when the attribute was actually given.
		if (inputType != sDefaultInputType) {
			etInput.setInputType(inputType);
		}
		// Existing filters are kept and new ones appended. For example, with digits "0123" and no
		// prior filters the array becomes [DigitsKeyListener, LengthFilter(100)].
		InputFilter[] oldFilters = etInput.getFilters();
		
		InputFilter[] newFilter;
		if (!TextUtils.isEmpty(digits)) {
			newFilter = new InputFilter[oldFilters.length + 2];
			System.arraycopy(oldFilters, 0, newFilter, 0, oldFilters.length);
			newFilter[oldFilters.length] = DigitsKeyListener.getInstance(digits);
			newFilter[oldFilters.length + 1] = new InputFilter.LengthFilter(textMaxLength);
		} else {
			newFilter = new InputFilter[oldFilters.length + 1];
			System.arraycopy(oldFilters, 0, newFilter, 0, oldFilters.length);
			newFilter[oldFilters.length] = new InputFilter.LengthFilter(textMaxLength);
		}

		etInput.setFilters(newFilter);

		// rightSpaceNum pads the label text with trailing spaces.
		setLabel(inputTypeNameResId, rightSpaceNum);
		setHint(textHintResId);
		setInputGravity(gravity);
		// The label size is fixed at 18dip after the attributes are applied.
		setLabelTextSize(18);
		if (isPwd) {
			etInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	/**
	 * Called by both constructors before any attribute is applied. Every later method relies on
	 * the child views found here.
	 */
	private void init(Context context) {
		this.context = context;
		setOrientation(HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.input_item, this);
		setGravity(Gravity.CENTER_VERTICAL);

		line = findViewById(R.id.line);
		tvItemName = (TextView) findViewById(R.id.input_item_label);
		etInput = (EditText) findViewById(R.id.input_text_view);
		mProgressCircle = (ProgressBar) findViewById(R.id.progressCircle);
		mBtnDel = (ImageView) findViewById(R.id.input_item_del_btn);

		if (etInput != null) {
			// In the attribute constructor this gravity is later replaced by setInputGravity,
			// which defaults to RIGHT.
			etInput.setGravity(Gravity.RIGHT | Gravity.CENTER);
			etInput.addTextChangedListener(this);
			etInput.setOnFocusChangeListener(this);
		}

		if (mBtnDel != null) {
			mBtnDel.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					etInput.setText("");
					mBtnDel.setVisibility(View.GONE);
				}
			});
		}

	}

	/**
	 * A null string leaves the current hint unchanged.
	 */
	public void setHint(String hintStr) {
		if (null != hintStr)
			etInput.setHint(hintStr);
	}
	
	public void setInputGravity(int gravity){
		etInput.setGravity(gravity);
	}
	
	public void setInputTextColor(int color){
		etInput.setTextColor(color);
	}
	
	public void setInputTextSize(int size){
		etInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}
	
	public void setLabelColor(int color){
		tvItemName.setTextColor(color);
	}
	
	public void setLabelTextSize(int size){
		tvItemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	public void setHint(int resId) {
		setHint(context.getString(resId));
	}

	public void showDividingLine(boolean show) {

		// The divider is looked up again on each call instead of relying on the field set in init.
		line = findViewById(R.id.line);

		if (line != null) {

			if (show) {
				line.setVisibility(View.VISIBLE);
			} else {
				line.setVisibility(View.GONE);
			}

		}

	}

	public void setLabel(String text) {
		tvItemName.setText(text);
	}
	
	/**
	 * Example: a label resource "Name" with rightSpaceNum 2 gives "Name  ".
	 */
	public void setLabel(int resId, int rightSpaceNum) {

		StringBuffer text = new StringBuffer(getResources().getString(resId));

		for (int i = 0; i < rightSpaceNum; i++) {
			text.append(" ");
		}

		tvItemName.setText(text);
	}

	public EditText getInputEditText() {
		return etInput;
	}

	public String getInput() {
		return etInput.getText().toString();
	}

	/**
	 * Null input is ignored. After setting the text, calling onFocusChange with false hides the
	 * delete button, since the text watcher would otherwise show it for non-empty text.
	 */
	public void setInput(String input) {
		if (input != null) {
			etInput.setText(input);
			onFocusChange(etInput, false);
		}
	}

	public ProgressBar getProgressCircle() {

		return mProgressCircle;

	}

	public ImageView getBtnDel() {
		return mBtnDel;
	}

	public void showProgress() {

		mProgressCircle.setVisibility(VISIBLE);
	}

	public void closeProgress() {

		mProgressCircle.setVisibility(GONE);
	}


	/**
	 * Only the next text or focus change sees the new flag; the button's current visibility is
	 * left as it is.
	 */
	public void showDelBtn(boolean showDelBtn) {
		this.showDelBtn = showDelBtn;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Non-empty text shows the button whether or not the field has focus, unlike onFocusChange.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s.length() != 0 && showDelBtn) {
			mBtnDel.setVisibility(View.VISIBLE);
		} else {
			mBtnDel.setVisibility(View.GONE);
		}

	}
	
	public void afterTextChanged(Editable s) {


	}

	public void onFocusChange(View v, boolean hasFocus) {

		// Gaining focus on an empty field, or losing focus, hides the button.
		if (hasFocus && etInput.length() != 0 && showDelBtn) {
			mBtnDel.setVisibility(View.VISIBLE);
		} else {
			mBtnDel.setVisibility(View.GONE);
		}
	}

}
