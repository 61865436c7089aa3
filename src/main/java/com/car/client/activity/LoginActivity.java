/*
 * Signs a user in by phone number and password, and asks for a verification code through the
 * forget-password label. The text watcher keeps the login button enabled only while both fields
 * hold text. Clicks check the input and then start a blocking, cancelable request, whose reply
 * comes back to onMsgSearchComplete. A successful login stores the cookie and returns RESULT_OK,
 * and a sent code starts a 60-second countdown that a Timer drives and countDownHandler draws on
 * the main thread. onCreate also signs in at once when the launching bundle carries both username
 * and pwd.
 */
package com.car.client.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.domain.param.LoginParam;
import com.car.client.domain.response.LoginResult;
import com.car.client.listener.MyOnClickListener;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.BusinessUtils;
import com.car.client.utils.inject.From;
import com.car.client.utils.uc.UCUtils;
import com.car.client.view.InputView;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 登陆
 * 
 */
public class LoginActivity extends BaseActivity implements TextWatcher {

// 定义UI控件
	@From(R.id.uc_login_btn)
	private Button mBtnLogin;
	@From(R.id.username_inputview)
	private InputView mIvUserName;
	@From(R.id.pwd_inputview)
	private InputView mIvPwd;
	/**
	 * Inner edit texts of the two InputViews, set in onCreate; onTextChanged and onClick read
	 * their current text.
	 */
	private EditText usernameEdt, pwdEdt;
	@From(R.id.tvpwd_forget)
	private TextView mTvPswForget;
	public final static int REQUEST_CODE_LOGIN = 1;
	private Timer timer;
	/**
	 * Seconds left in the countdown; the timer thread decrements it and countDownHandler reads it
	 * to redraw the label.
	 */
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_login);
		// The injected InputView fields must already be bound here, because their edit texts are
		// read right after setContentView.
		usernameEdt=mIvUserName.getInputEditText();
		pwdEdt=mIvPwd.getInputEditText();
		usernameEdt.addTextChangedListener(this);
		findViewById(R.id.iv_title_goback).setOnClickListener(this);
		pwdEdt.addTextChangedListener(this);
		findViewById(R.id.iv_title_goback).setOnClickListener(this);
		mBtnLogin.setOnClickListener(new MyOnClickListener(this));
		mTvPswForget.setOnClickListener(new MyOnClickListener(this));
		// Sets the starting button state by the same rule as onTextChanged, because the watcher
		// only fires on later edits.
		if (this.usernameEdt != null && this.pwdEdt != null) {
			if (this.usernameEdt.getText().length() > 0
					&& this.pwdEdt.getText().length() > 0)
				this.mBtnLogin.setEnabled(true);
			else
				this.mBtnLogin.setEnabled(false);
		}

		String username = myBundle.getString("username");
		String pwd = myBundle.getString("pwd");

		// The automatic login runs only when both bundle values are non-empty; otherwise the user
		// types them in.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
			LoginParam loginParam = new LoginParam();
			loginParam.phone = username;
			loginParam.code = pwd;
			Request.startRequest(loginParam, ServiceMap.LOGIN, mHandler,
					Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The countdown would otherwise tick on for a screen that is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		// Back closes the screen; the checks below then match neither view, so nothing else runs.
		if (v.getId() == R.id.iv_title_goback) {
			finish();
		}
		if(v.equals(mBtnLogin)){
			String phoneNum = usernameEdt.getText().toString().trim();
			String pwd = pwdEdt.getText().toString().trim();
			// The phone is checked before the password, so only the first failing field gets an
			// error tip.
			if (!BusinessUtils.checkPhoneNumber(phoneNum)) {
				showErrorTip(usernameEdt, R.string.phone_error);
			}else if (!UCUtils.checkPwd(pwd)) {
				showErrorTip(pwdEdt, R.string.username_pwd_error);
			} else {
				LoginParam loginParam = new LoginParam();
				loginParam.phone = phoneNum;
				loginParam.code = pwd;
				Request.startRequest(loginParam, ServiceMap.LOGIN, mHandler,
						Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);

			}
		}else if(v.equals(mTvPswForget)){
			// Requesting a code needs only a valid phone number; the password field is not read.
			String phoneNum = usernameEdt.getText().toString().trim();
			if (!BusinessUtils.checkPhoneNumber(phoneNum)) {
				showErrorTip(usernameEdt, R.string.phone_error);
			}else{
				LoginParam loginParam = new LoginParam();
				loginParam.phone = phoneNum;
				Request.startRequest(loginParam, ServiceMap.GET_VERIFICATION_CODE, mHandler,
						Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
			}
		}
	}

	/**
	 * Locks the forget-password label while the counter runs. The timer runs off the main thread,
	 * so label updates go through countDownHandler.
	 */
	private void countDown() {

		mTvPswForget.setClickable(false);
		mTvPswForget.setText(count + "");
		mTvPswForget.setBackgroundResource(R.drawable.huoqu_hui);
		timer = new Timer();
		// With zero delay and a 1000 ms period, the first tick runs at once and takes 60 to 59.
		// The tick that brings it to 0, about 59 seconds later, restores the label and cancels the
		// timer, so the label shows 59 down to 1.
		count = 60;

		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				count--;

				if (count <= 0) {
					countDownHandler.sendEmptyMessage(1);
					timer.cancel();

				} else {
					countDownHandler.sendEmptyMessage(0);
				}

			}
		}, 0, 1000);

	}

	/**
	 * Message 0 redraws the current count; message 1 makes the label clickable again and restores
	 * its text and background.
	 */
	@SuppressLint("HandlerLeak")
	Handler countDownHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mTvPswForget.setText(count + "");

			} else if (msg.what == 1) {

				mTvPswForget.setClickable(true);
				mTvPswForget.setText("获取");
				mTvPswForget.setBackgroundResource(R.drawable.huoqu);
			}

		}
	};

	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {
		// Replies the base class already handled are not processed again.
		boolean handled = super.onMsgSearchComplete(param);
		if (handled) {
			return true;
		}
		switch (param.key) {
		case LOGIN:// 调登录
			LoginResult result = (LoginResult) param.result;
			// A status code of 0 means success; any other code shows the server's description in
			// an alert.
			if(result.bstatus.code == 0) {
				showToast("登录成功");
				UCUtils.getInstance().saveCookie(result);
				// Ends the screen with RESULT_OK and hands the launching bundle back.
				qBackForResult(RESULT_OK, myBundle);
			} else {
				qShowAlertMessage(R.string.notice, param.result.bstatus.des);
			}
			break;
		case GET_VERIFICATION_CODE:
			// The countdown starts only when the code was sent; otherwise the server's message shows.
			if (param.result.bstatus.code == 0) {
				countDown();
				showToast("获取验证码成功");
			} else {
				qShowAlertMessage(R.string.notice, param.result.bstatus.des);
			}
			break;
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// Skips the update while either edit text is unset.
		if (this.usernameEdt == null || this.pwdEdt == null)
			return;
		// For example, a typed phone with an empty password leaves the button disabled, and the
		// first password character enables it.
		if (this.usernameEdt.getText().length() > 0
				&& this.pwdEdt.getText().length() > 0)
			this.mBtnLogin.setEnabled(true);
		else
			this.mBtnLogin.setEnabled(false);
		
	}


}
