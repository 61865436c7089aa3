package com.car.client.net;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.car.client.MainApp;
import com.car.client.domain.param.BaseParam;
import com.car.client.domain.param.CommonParam;
import com.car.client.utils.QLog;
import com.car.client.utils.uc.UCUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发起网络请求。handler依次收到TaskStatus.START、END，再收到SUCCESS或ERROR，
 * msg.obj为该请求的NetworkParam。可在任意线程调用。
 */
public final class Request {

	public enum RequestFeature {
		/** 请求期间显示进度框 */
		BLOCK,
		/** 用户可取消进度框，同时取消请求 */
		CANCELABLE,
		/** 先取消同一Handler上同一接口尚未结束的请求 */
		ADD_CANCELPRE
	}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final List<NetworkTask> RUNNING = new ArrayList<NetworkTask>();

	private static final TaskListener LISTENER = new TaskListener() {
		@Override
		public void onTaskComplete(final NetworkTask task) {
			Handler handler = task.param.handler;
			handler.sendMessage(handler.obtainMessage(TaskStatus.END, task.param));
			handler.sendMessage(handler.obtainMessage(task.getStatus(), task.getErrorCode(), 0,
					task.param));
			// 结果送达之前仍算进行中，ADD_CANCELPRE还能取消它
			handler.post(new Runnable() {
				@Override
				public void run() {
					remove(task);
				}
			});
		}

		@Override
		public void onTaskCancel(NetworkTask task) {
			remove(task);
		}
	};

	private Request() {
	}

	public static void startRequest(BaseParam param, ServiceMap key, Handler handler,
			RequestFeature... features) {
		startRequest(param, null, key, handler, features);
	}

	public static void startRequest(BaseParam param, Object ext, ServiceMap key, Handler handler,
			RequestFeature... features) {
		param.cparam = commonParam();
		NetworkParam np = new NetworkParam(param, ext, key, handler, features);
		NetworkTask task = new NetworkTask(np, LISTENER);
		synchronized (RUNNING) {
			if (np.hasFeature(RequestFeature.ADD_CANCELPRE)) {
				for (NetworkTask pre : RUNNING) {
					if (pre.param.key == key && pre.param.handler == handler) {
						cancel(pre.param);
					}
				}
			}
			RUNNING.add(task);
		}
		handler.sendMessage(handler.obtainMessage(TaskStatus.START, np));
		EXECUTOR.execute(task);
	}

	/**
	 * 取消请求：之后不再向handler发送它的消息
	 */
	public static void cancel(NetworkParam param) {
		param.cancelled = true;
	}

	private static void remove(NetworkTask task) {
		synchronized (RUNNING) {
			RUNNING.remove(task);
		}
	}

	private static CommonParam commonParam() {
		CommonParam cparam = new CommonParam();
		UCUtils uc = UCUtils.getInstance();
		String userId = uc.getUserid();
		cparam.userId = TextUtils.isEmpty(userId) ? null : Integer.valueOf(userId);
		String identifier = uc.getLonginIdentifier();
		cparam.loginIdentifier = TextUtils.isEmpty(identifier) ? null : identifier;
		MainApp app = MainApp.getContext();
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			cparam.versionCode = info.versionCode;
			cparam.versionName = info.versionName;
		} catch (Exception e) {
			QLog.e("Request", "no package info", e);
		}
		return cparam;
	}
}
