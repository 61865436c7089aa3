/*
 * Tracks one package download, keyed by its url. The constructor restores size, path and location
 * from preferences, and picks a file in the app's external or internal files directory when no
 * path is saved. It then trusts the file's real length over the saved byte count. DownloadTask
 * updates the fields and calls saveDatas, which writes them back as JSON under the same key.
 */
package com.car.client.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.car.client.utils.DataUtils;

import java.io.File;

/**
 * 一个安装包下载的进度，按url保存在preferences中，可断点续传
 */
public class DownloadData {
	private static final String KEY_PREFIX = "download_";

	public String url;
	/** 文件总大小（字节），未知时为0 */
	public long filesize;
	/** 已下载的字节数 */
	public long downloaded;
	public String filepath = "";
	public File savefile;
	/** "external storage" 或 "internal storage" */
	public String saveLocation;

	public DownloadData(String url, String nversion, Context context) {
		this.url = url;
		String saved = DataUtils.getPreferences(KEY_PREFIX + url, "");
		if (saved.length() > 0) {
			JSONObject json = JSON.parseObject(saved);
			filesize = json.getLongValue("filesize");
			downloaded = json.getLongValue("downloaded");
			filepath = json.getString("filepath");
			saveLocation = json.getString("saveLocation");
		}
		if (filepath == null || filepath.length() == 0) {
			// getExternalFilesDir returns null when external storage is unavailable, which is why
			// internal storage serves as the fallback.
			File dir = context.getExternalFilesDir(null);
			saveLocation = "external storage";
			if (dir == null) {
				dir = context.getFilesDir();
				saveLocation = "internal storage";
			}
			// The name combines nversion with the url's hash in hex, so different urls or versions
			// get separate files, and the same url and version reuse one file to resume.
			filepath = new File(dir, "upgrade_" + nversion + "_"
					+ Integer.toHexString(url.hashCode()) + ".apk").getAbsolutePath();
		}
		// A missing file has length 0, so a deleted file restarts from the beginning whatever the
		// preferences held.
		savefile = new File(filepath);
		// 以文件实际长度为准
		downloaded = savefile.length();
	}

	/** 某一时刻进度的副本：下载线程交给界面的是它，不是仍在变化的原对象 */
	DownloadData(DownloadData d) {
		url = d.url;
		filesize = d.filesize;
		downloaded = d.downloaded;
		filepath = d.filepath;
		savefile = d.savefile;
		saveLocation = d.saveLocation;
	}

	/**
	 * 保存当前进度
	 */
	public void saveDatas() {
		JSONObject json = new JSONObject();
		json.put("filesize", filesize);
		json.put("downloaded", downloaded);
		json.put("filepath", filepath);
		json.put("saveLocation", saveLocation);
		DataUtils.putPreferences(KEY_PREFIX + url, json.toJSONString());
	}
}
