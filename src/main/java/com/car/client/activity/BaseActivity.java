/*
 * Base for every screen. onCreate registers the activity in a static list and builds myBundle and
 * a main-looper handler. Network code posts TaskStatus messages carrying a NetworkParam to that
 * handler, which routes them to onNetStart, onNetEnd, onMsgSearchComplete or onNetError. Requests
 * with the BLOCK feature share one progress dialog that stays up while any of them runs.
 * setContentView wraps the layout in two generated root views and then fills @From fields, so
 * annotated views are usable as soon as it returns. The remaining methods are helpers for toasts,
 * dialogs, intents, the soft keyboard and quitting.
 */
package com.car.client.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.car.client.MainApp;
import com.car.client.R;
import com.car.client.constants.AppConstants;
import com.car.client.net.NetworkListener;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.TaskStatus;
import com.car.client.utils.dlg.AlertDialog;
import com.car.client.utils.inject.From;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 所有界面的基类：网络消息分发、进度框、@From注入和常用操作
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, NetworkListener {

	/** 所有未销毁的界面，quitApp时逐个关闭 */
	private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();

	/**
	 * Set to this in onCreate, so anonymous inner classes can reach the screen as a BaseActivity.
	 */
	protected BaseActivity mActivity;
	/** 启动参数：intent的extras或保存的状态，不为null */
	protected Bundle myBundle;
	/** 网络消息（what为TaskStatus）和子类genCallback处理的消息 */
	protected Handler mHandler;
	/** BLOCK请求的进度框 */
	protected ProgressDialog progressDialog;
	/** 进度框正在等待的请求 */
	private final List<NetworkParam> blockingParams = new ArrayList<NetworkParam>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ACTIVITIES.add(this);
		mActivity = this;
		// Saved state wins over the launching extras, and onSaveInstanceState writes myBundle back
		// out, so values a screen puts into myBundle survive recreation.
		myBundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		if (myBundle == null) {
			myBundle = new Bundle();
		}
		// genCallback runs here, inside the subclass's super.onCreate call, so an override must
		// not depend on fields that the subclass's onCreate assigns afterwards.
		mHandler = new NetHandler(genCallback());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies every myBundle entry into the outgoing state, which onCreate prefers over the
		// intent extras on recreation.
		outState.putAll(myBundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes this screen the context that MainApp.getLastContext returns.
		MainApp.getContext().setLastContext(this);
	}

	@Override
	protected void onDestroy() {
		// Removing the screen here means quitApp stops seeing it once it is destroyed, and
		// dismissing the dialog keeps it from outliving its window.
		ACTIVITIES.remove(this);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 子类处理自己的消息；返回false的消息继续按网络消息分发
	 */
	protected Handler.Callback genCallback() {
		return null;
	}

	/**
	 * 是否需要登录后才能发的请求，由各界面自己回答
	 */
	protected boolean needLoginRequset() {
		return true;
	}

	private class NetHandler extends Handler {
		NetHandler(Handler.Callback callback) {
			// Bound to the main looper so results posted from worker threads reach UI code on the
			// UI thread. By Handler's dispatch rules a non-null callback sees each message first,
			// and handleMessage below runs only when the callback returns false.
			super(Looper.getMainLooper(), callback);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that carry no NetworkParam, such as a subclass's own messages left
			// unhandled by its callback, stop here.
			if (!(msg.obj instanceof NetworkParam)) {
				return;
			}
			NetworkParam param = (NetworkParam) msg.obj;
			switch (msg.what) {
			case TaskStatus.START:
				onNetStart(param);
				break;
			case TaskStatus.END:
				onNetEnd(param);
				break;
			case TaskStatus.SUCCESS:
				// START and END still arrive for a cancelled request, which keeps the dialog
				// bookkeeping balanced; only the result callbacks are suppressed.
				if (!param.cancelled) {
					onMsgSearchComplete(param);
				}
				break;
			case TaskStatus.ERROR:
				if (!param.cancelled) {
					onNetError(param, msg.arg1);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onNetStart(NetworkParam param) {
		// Requests without BLOCK never touch the dialog or blockingParams.
		if (!param.hasFeature(Request.RequestFeature.BLOCK)) {
			return;
		}
		blockingParams.add(param);
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍候...");
			progressDialog.setCanceledOnTouchOutside(false);
			// Cancelling the dialog cancels every request it was waiting for. The list is copied
			// and cleared first so later onNetEnd calls for those requests find nothing left.
			// progressDialog is nulled so the next BLOCK request builds a fresh dialog.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					List<NetworkParam> cancelled = new ArrayList<NetworkParam>(blockingParams);
					blockingParams.clear();
					progressDialog = null;
					for (NetworkParam p : cancelled) {
						Request.cancel(p);
						onNetCancel(p);
					}
				}
			});
		}
		// The dialog is cancelable only if every waiting request has CANCELABLE, and this is
		// recomputed on each start. For example, one CANCELABLE request plus one plain BLOCK
		// request gives false.
		boolean cancelable = true;
		for (NetworkParam p : blockingParams) {
			cancelable &= p.hasFeature(Request.RequestFeature.CANCELABLE);
		}
		progressDialog.setCancelable(cancelable);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void onNetEnd(NetworkParam param) {
		// Besides this request, any entry whose cancelled flag is set is dropped too, so a request
		// cancelled elsewhere cannot keep the dialog open. The dialog closes when the list is
		// empty.
		blockingParams.remove(param);
		for (Iterator<NetworkParam> it = blockingParams.iterator(); it.hasNext();) {
			if (it.next().cancelled) {
				it.remove();
			}
		}
		if (blockingParams.isEmpty() && progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onNetError(NetworkParam param, int errors) {
		// Default handling only shows a toast; the errors argument is not used here.
		showToast(getString(R.string.net_network_error));
	}

	@Override
	public void onNetCancel(NetworkParam param) {
	}

	/**
	 * 返回true表示已处理，子类不再处理
	 */
	@Override
	public boolean onMsgSearchComplete(NetworkParam param) {
		// Returns false so subclasses that call super first go on to handle the result themselves.
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 最外层的根View
	 */
	public ViewGroup genRealRootView() {
		return new FrameLayout(this);
	}

	/**
	 * 布局所在的根View，放在genRealRootView()之中
	 */
	public ViewGroup genRootView() {
		return new FrameLayout(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Each call builds a new pair of root views and replaces the whole content, so a second
		// setContentView discards the first layout and injects the fields again.
		getLayoutInflater().inflate(layoutResID, wrapRootView(), true);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		wrapRootView().addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		injectViews();
	}

	/**
	 * The layout goes into genRootView, which fills genRealRootView; a subclass can override
	 * either one to put its own views around the layout.
	 */
	private ViewGroup wrapRootView() {
		ViewGroup realRoot = genRealRootView();
		ViewGroup root = genRootView();
		realRoot.addView(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		super.setContentView(realRoot);
		return root;
	}

	/**
	 * 按@From给本类及父类（到BaseActivity为止）的字段注入View
	 */
	private void injectViews() {
		// Walks from the concrete class up to, but not including, BaseActivity, so @From fields
		// declared in BaseActivity itself are never filled. A missing view throws unless canBeNull
		// is set, in which case the field is set to null.
		for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				From from = field.getAnnotation(From.class);
				if (from == null) {
					continue;
				}
				View view = findViewById(from.value());
				if (view == null && !from.canBeNull()) {
					throw new IllegalStateException("no view for " + c.getSimpleName() + "."
							+ field.getName());
				}
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 屏幕中间的短提示
	 */
	protected void showTipText(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 在输入框上显示错误提示并让它获得焦点
	 */
	protected void showErrorTip(EditText editText, int resId) {
		editText.setError(getString(resId));
		editText.requestFocus();
	}

	protected void qShowAlertMessage(int titleId, String message) {
		qShowAlertMessage(getString(titleId), message);
	}

	protected void qShowAlertMessage(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(getString(R.string.sure), null).show();
	}

	protected void qStartActivity(Class<? extends Activity> cls, Bundle bundle) {
		startActivity(newIntent(cls, bundle));
	}

	protected void qStartActivityForResult(Class<? extends Activity> cls, Bundle bundle,
			int requestCode) {
		startActivityForResult(newIntent(cls, bundle), requestCode);
	}

	private Intent newIntent(Class<? extends Activity> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	/**
	 * 设置返回结果并关闭本界面
	 */
	protected void qBackForResult(int resultCode, Bundle data) {
		Intent intent = new Intent();
		if (data != null) {
			intent.putExtras(data);
		}
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * 拨打电话
	 */
	protected void processAgentPhoneCall(String phone) {
		// ACTION_CALL places the call without showing the dialer, which requires the CALL_PHONE
		// permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	protected void shareText(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, "分享"));
	}

	protected void openSoftinput(EditText editText) {
		editText.requestFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				editText, InputMethodManager.SHOW_IMPLICIT);
	}

	protected void hideSoftInput() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 关闭所有界面退出应用
	 */
	protected void quitApp() {
		// Iterates over a copy because finishing a screen leads to its onDestroy removing it from
		// ACTIVITIES.
		for (Activity activity : new ArrayList<Activity>(ACTIVITIES)) {
			activity.finish();
		}
		// With the flag on, the process ends right away, so lifecycle callbacks of the screens
		// just finished may not run.
		if (AppConstants.KILL_PROGRESS_ON_QUIT) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
