package com.lordenor.tucao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.car.client.utils.QLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads network images off the main thread and sets them on their ImageView.
 */
public class NetFileHelper {
	private static final String TAG = "NetFileHelper";
	private static NetFileHelper instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private NetFileHelper() {
	}

	public static synchronized NetFileHelper getInstance() {
		if (instance == null) {
			instance = new NetFileHelper();
		}
		return instance;
	}

	/**
	 * The image is set only if the view's tag still names this url when it arrives, so a view that
	 * was given another url meanwhile keeps the newer one.
	 */
	public void addTask(final String url, final ImageView view) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			QLog.e(TAG, "load image failed: " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
