/*
 * execute starts one background thread that runs download. Progress and failure reach the listener
 * on that thread, so the listener must move to the UI thread itself. setStop may be called from
 * another thread; it ends the read loop at the next chunk and makes the task leave the saved
 * progress and the listener alone. Progress is saved through DownloadData.saveDatas each time the
 * whole percent changes, so a later DownloadData for the same url can resume.
 */
package com.car.client.net;

import com.car.client.utils.QLog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载安装包，已下载的部分用HTTP Range续传
 */
public class DownloadTask {

	public interface DownloadProgressChangeListener {
		void onProgressChange(DownloadData downloadData);

		void onDownloadFailure();
	}

	private final DownloadData data;
	private final DownloadProgressChangeListener listener;
	private volatile boolean stop;

	public DownloadTask(DownloadData data, DownloadProgressChangeListener listener) {
		this.data = data;
		this.listener = listener;
	}

	public DownloadData getDownloadData() {
		return data;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public void execute() {
		new Thread("DownloadTask") {
			@Override
			public void run() {
				try {
					download();
				} catch (Exception e) {
					QLog.e("DownloadTask", "download " + data.url + " failed", e);
					if (!stop) {
						listener.onDownloadFailure();
					}
				} finally {
					if (!stop) {
						data.saveDatas();
					}
				}
			}
		}.start();
	}

	private void download() throws Exception {
		// A file already at its known size reports completion at once, without opening a
		// connection.
		if (data.filesize > 0 && data.downloaded >= data.filesize) {
			listener.onProgressChange(data);
			return;
		}
		data.savefile.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(data.url).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (data.downloaded > 0) {
				conn.setRequestProperty("Range", "bytes=" + data.downloaded + "-");
			}
			int code = conn.getResponseCode();
			if (stop) {
				// 等待应答时已被暂停或取消：文件和进度已归新的任务或已清除，不再改动
				return;
			}
			// Only a 206 partial answer appends to the file; a 200 answer rewrites the file from
			// the start.
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			if (!append && code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code);
			}
			if (!append) {
				// 服务器不支持续传：从头开始
				data.downloaded = 0;
			}
			long length = conn.getContentLength();
			// For a 206 answer, Content-Length is the remaining part: with 4000 bytes on disk and
			// 6000 left, filesize becomes 10000. A missing length (-1) gives 0, which keeps the
			// reported percent at 0.
			data.filesize = length >= 0 ? data.downloaded + length : 0;
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(data.savefile, append);
			try {
				byte[] buf = new byte[8192];
				int n;
				int lastPercent = -1;
				while (!stop && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					data.downloaded += n;
					int percent = data.filesize > 0 ? (int) (data.downloaded * 100 / data.filesize) : 0;
					// The loop never reports 100; the single completion report comes after the
					// loop, with filesize set to the bytes actually received.
					if (percent != lastPercent && percent < 100) {
						lastPercent = percent;
						data.saveDatas();
						listener.onProgressChange(new DownloadData(data));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (!stop) {
				// A stream that ends before the announced size is treated as a failure; the bytes
				// so far remain on disk for the next resume.
				if (data.filesize > data.downloaded) {
					throw new Exception("connection closed at " + data.downloaded + "/" + data.filesize);
				}
				data.filesize = data.downloaded;
				data.saveDatas();
				listener.onProgressChange(data);
			}
		} finally {
			conn.disconnect();
		}
	}
}
