/*
 * Presents an app upgrade in a dialog-styled screen: first a list of download addresses, then a
 * download panel with a clipped-image progress bar, a start/pause/install button, a cancel button
 * and a progress notification. Tapping an address resolves a DownloadData through
 * getDownloadDataByUrl, starts a DownloadTask and records the url and version in preferences, so
 * that reopening the screen with the same upgrade resumes the download. Task callbacks post
 * messages 1001 (progress) and 1002 (failure) to mHandler, whose callback updates the panel and
 * the notification and opens the installer at 100%. The text of btnStartOrPause holds the download
 * state, and the static downloadMap keeps running tasks by url across instances of the activity.
 */
package com.car.client.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.car.client.R;
import com.car.client.adapter.QSimpleAdapter;
import com.car.client.compat.BitmapHelper;
import com.car.client.constants.AppConstants;
import com.car.client.domain.response.UpgradeInfo;
import com.car.client.net.DownloadData;
import com.car.client.net.DownloadTask;
import com.car.client.utils.DataUtils;
import com.car.client.utils.Globals;
import com.car.client.utils.QLog;
import com.car.client.utils.inject.From;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeActivity extends BaseActivity {

    /**
     * Carries only the row position back to the activity, which uses it as an index into
     * upgradeInfo.upgradeAddress.
     */
    public static interface OnItemButtonClickListener {
        void onClick(int position);
    }
    
    /**
     * Rows only wire their download button; no field of the AddressInfo item is bound to a view
     * here.
     */
    public static class UpgradeListAdapter extends QSimpleAdapter<UpgradeInfo.AddressInfo> {
        final OnItemButtonClickListener listener;
        
        public UpgradeListAdapter(Context context, List<UpgradeInfo.AddressInfo> itemList,
                final OnItemButtonClickListener listener) {
            super(context, itemList);
            this.listener = listener;
        }

        @Override
        protected View newView(Context context, ViewGroup parent) {
            View v = inflate(R.layout.misc_upgrade_list_item, parent, false);
            
            // Registers btn_download on the row so bindView can get it back with getViewFromTag.
            setIdToTag(v, R.id.btn_download);
            return v;
        }

        @Override
        protected void bindView(View v, Context context, final UpgradeInfo.AddressInfo item,
                final int position) {
            final View btn = getViewFromTag(v, R.id.btn_download);
            // The listener is set on every bind, so a recycled row reports the position of the
            // item it now shows.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /**
     * Filled from resources in onCreate; setBtnSP and onClick compare the button text against
     * these, so they must be set before any click or progress message.
     */
    private static String STR_PAUSE;
    private static String STR_SETUP;
    private static String STR_START;
    
    /**
     * Maximum of the notification progress bar; progress values are whole percents from 0 to 100.
     */
    public static final int PROGRESSBAR_MAX = 100;
    /**
     * Shared id, so notify replaces the one upgrade notification and cancel removes it.
     */
    public static final int NOTIFICATION_UPGRADE = 1;
    public static final int UPGRADE_PROGRESS = 3;
    
    private static final int CLOSE_BUTTON = R.id.button3;
    
    @From(R.id.ll_list) private ViewGroup llList;
    @From(R.id.ll_upgradeManager) private ViewGroup llUpgradeManager;

    @From(R.id.listAddress) private ListView listAddress;
	@From(R.id.txtInfo) private TextView txtInfo;

	@From(R.id.iv_progress) private ImageView ivProgress;
	@From(R.id.txtFileSize) private TextView txtFileSize;
	@From(R.id.txtProgress) private TextView txtProgress;

	@From(R.id.btnStartOrPause) private Button btnStartOrPause;
	@From(R.id.btnCancleDownload) private Button btnCancleDownload;
	@From(R.id.ll_force) private ViewGroup llForce;
    private UpgradeListAdapter adapter = null;
    private UpgradeInfo upgradeInfo = null;
    /**
     * Address of the current download, set by a row click or restored from preferences; it is the
     * downloadMap key and the tag of the cancel button.
     */
    private String url;
    private ClipDrawable clipDrawable;
    private Notification notification;
    private NotificationManager mgr;
    /**
     * Passed into each new DownloadData and saved in preferences, so a saved download is only
     * resumed for the same offered version.
     */
    private String nversion = "";
    
    /**
     * 正在进行的下载任务，以url为键
     */
    public static Map<String, DownloadTask> downloadMap = new HashMap<String, DownloadTask>();
    
    /**
     * Runs on the handler's thread; it uses notification and mgr, so initNotification must have
     * run before any task is started. Returning false leaves the message unconsumed for the
     * Handler itself.
     */
    @Override
    protected Handler.Callback genCallback() {
    	return new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1001:
					// 下载进度更新
					DownloadData downloadData = (DownloadData) msg.obj;
					int progress = getProgressByDownloadData(downloadData);
					setImageViewProgress(progress);
				    txtProgress.setText(progress + "%");
					// Bytes to megabytes with two decimals: a filesize of 5,242,880 shows as
					// 共5.00M.
					double fileSizeStr = downloadData.filesize / 1024.0 / 1024.0;
					DecimalFormat df = new DecimalFormat("0.00");
					txtFileSize.setText("共" + df.format(fileSizeStr) + "M");

					// At 100 the panel switches to install and the installer opens; below 100 only
					// the notification's bar and percent text are refreshed.
					if (progress == 100) {
						setBtnSP(STR_SETUP);
					    mgr.cancel(NOTIFICATION_UPGRADE);
					    
					    downloadComplete(downloadData);
					}
					else {
						notification.contentView.setProgressBar(R.id.progressBar, PROGRESSBAR_MAX,
								progress, false);
						notification.contentView.setTextViewText(R.id.txtProgress, progress + "%");
						mgr.notify(NOTIFICATION_UPGRADE, notification);
					}
					break;
				case 1002:
					// 下载失败
					mgr.cancelAll();
					setBtnSP(STR_START);
					break;
				default:
					break;
				}
				return false;
			}
		};
    }
    
    /**
     * Sets the label and its icon; the cancel button is hidden only in the install state, and text
     * matching none of the three labels changes the label alone.
     */
    private void setBtnSP(String sp) {
		btnStartOrPause.setText(sp);
    	if (STR_SETUP.equals(sp)) {
    		//状态为安装
    		btnStartOrPause.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_start_down, 0, 0, 0);
    		btnCancleDownload.setVisibility(View.GONE);
    	}
    	else if (STR_PAUSE.equals(sp)) {
    		//状态为暂停
    		btnStartOrPause.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pause_down, 0, 0, 0);
    		btnCancleDownload.setVisibility(View.VISIBLE);
    	}
    	else if (STR_START.equals(sp)) {
    		//状态为开始
    		btnStartOrPause.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_start_down, 0, 0, 0);
    		btnCancleDownload.setVisibility(View.VISIBLE);
    	}
	}

	/**
	 * The installer is opened only when the saved file is non-empty; otherwise only the button and
	 * notification change.
	 */
	private void downloadComplete(DownloadData downloadData) {
		setBtnSP(STR_SETUP);
	    mgr.cancel(NOTIFICATION_UPGRADE);    
	    
	    if (downloadData.savefile.length() > 0) {
		    // Files in internal storage get 705 on the folder and 604 on the package, so processes
		    // other than this app can enter the folder and read the file.
		    if ("internal storage".equals(downloadData.saveLocation)) {
		    	// 保存在内置存储时需开放文件权限
				String[] args = { "chmod", "705",
						downloadData.savefile.getParentFile().getAbsolutePath() };
				String[] args1 = { "chmod", "604", downloadData.savefile.getAbsolutePath() };
				Globals.exec(args);// 开放内置存储上层文件夹
				Globals.exec(args1);// 开放内置安装包
		    }
		    Uri uri = Uri.fromFile(downloadData.savefile);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK starts the installer in its own task, apart from this dialog.
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The package-archive MIME type makes the system route the file to the package
			// installer.
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(installIntent);
	    }
	}
    
    /**
     * 如果该url没有在downloadMap中，手动将所有正在下载的任务停止
     *  @param url
     */
    public DownloadData getDownloadDataByUrl(String url) {
    	// A live task for the url is stopped and its DownloadData reused, keeping the downloaded
    	// count, and the entry is removed so the caller can start a fresh task. With no live task
    	// a new DownloadData is made and every other task is stopped, so at most one download
    	// runs. The caller must start a new task, or the download stays stopped.
    	DownloadData downloadData = null;
    	
    	// A key mapped to null counts as absent.
    	if (!downloadMap.containsKey(url) || downloadMap.get(url) == null) {
			downloadData = new DownloadData(url, nversion, this);
			
			//清空downloadMap
			if (downloadMap.size() > 0) {
				for (String key : downloadMap.keySet()) {
    				DownloadTask task = downloadMap.get(key);
    				task.setStop(true);
    				downloadMap.remove(key);
    			}
			}
    	}
    	else {		
    		DownloadTask downloadTask = downloadMap.get(url);
    		downloadTask.setStop(true);
    		downloadData = downloadTask.getDownloadData();
			downloadMap.remove(url); //干掉之前的downloadTask，使用新开的
		}
		return downloadData;
    }
    
    /**
     * Returns 0 unless filesize is positive and the file has data, which also avoids dividing by
     * zero. 100L keeps the multiply in long arithmetic: 3,000,000 of 12,000,000 bytes gives
     * 300,000,000 / 12,000,000 = 25, and truncation means 100 is only reached when the whole file
     * is counted.
     */
    private int getProgressByDownloadData(DownloadData downloadData) {
        int progress = 0;
        if (downloadData.filesize > 0 && downloadData.savefile.length() > 0) {
        	progress = (int) (downloadData.downloaded * 100L / downloadData.filesize);
        }
        return progress;
    }
	
    /**
     * 初始化notification
     */
    public void initNotification() {
    	// Builds the notification with the custom upgrade layout and a bar at 0, and clears any
    	// earlier upgrade notification; mgr is fetched again here as well as in onCreate.
    	mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	
		notification = new Notification(android.R.drawable.stat_sys_download,
				getString(R.string.download_start), System.currentTimeMillis());
		
		// 点击通知后自动清除
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 设置自定义的视图
		notification.contentView = new RemoteViews(getPackageName(), R.layout.upgrade);
		// 设置配置参数
		notification.contentView.setProgressBar(R.id.progressBar, PROGRESSBAR_MAX, 0, false);
		
		// 清除之前的通知
		mgr.cancel(NOTIFICATION_UPGRADE);
		
		// 创建一个不指定Activity的Intent
		Intent notificationIntent = new Intent();
		// The intent names no activity, so tapping the notification opens no screen of this app;
		// FLAG_AUTO_CANCEL dismisses it.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
    }
    
	@Override
	public void onClick(View v) {
        // Close is handled first; every other click is cast to a TextView so its label can be read
        // as the state.
        if (v.getId() == CLOSE_BUTTON) {
        	onBackPressed();
        	return;
        }
        
	    TextView btn = (TextView) v;

	    switch (btn.getId()) {
		case R.id.btnStartOrPause:
			// Start resolves the data and launches a task; pause stops and forgets the task and
			// clears notifications; any other label is the install state, which resolves the data
			// and opens the installer again.
			if(btn.getText().equals(STR_START)) {
	            DownloadData downloadData = getDownloadDataByUrl(url);
				startDownload(downloadData);
				setBtnSP(STR_PAUSE);
	            
			} else if (btn.getText().equals(STR_PAUSE)) {
				if(url != null && downloadMap.containsKey(url)) {
		    		DownloadTask downloadTask = downloadMap.get(url);
		            downloadTask.setStop(true);
			        downloadMap.remove(url);
		    	}
		    	
				mgr.cancelAll();
				setBtnSP(STR_START);
			} else {
				//手动开处理下载完成后的代码
				
				DownloadData downloadData = getDownloadDataByUrl(url);
		    	downloadComplete(downloadData);
			}
			break;
		case R.id.btnCancleDownload:
			// The tag is the url set by startDownloadWithUIUpdate; with no tag nothing has been
			// downloaded and the click does nothing.
			if (btn.getTag() != null) {
				String url = btn.getTag().toString();

				DownloadData downloadData = null;
				if (!downloadMap.containsKey(url) || downloadMap.get(url) == null) {
					downloadData = new DownloadData(url, nversion, this);
				} else {
					DownloadTask task = downloadMap.get(url);
					task.setStop(true);
					downloadData = task.getDownloadData();
					downloadMap.remove(url); // 干掉之前的downloadTask，使用新开的
				}

				// Zeroes the counters, deletes the partial file and saves, so a later DownloadData
				// for this url starts from nothing.
				downloadData.downloaded = 0;
				downloadData.filesize = 0;
				downloadData.filepath = "";

				if (downloadData.savefile.exists()) {
					downloadData.savefile.delete();
				}
				downloadData.saveDatas();
				
				//清除下载记录
				DataUtils.putPreferences(AppConstants.URL_FOR_UPGRADE, "");
    			DataUtils.putPreferences(AppConstants.NEW_VERSION, "");
    			
    			mgr.cancelAll();
				
				// Returns the screen from the download panel to the address list.
				llUpgradeManager.setVisibility(View.GONE);
				llList.setVisibility(View.VISIBLE);
    			
			}

			break;
		}
	}
    
	/**
	 * Needs a network: it records the clicked address as url, then resolves the data and starts
	 * the download with the panel shown; without a network only an alert appears.
	 */
	private final OnItemButtonClickListener downloadClickListener = new OnItemButtonClickListener() {

        @Override
        public void onClick(int position) {
            if (Globals.isNetworkAvailable(UpgradeActivity.this)) {
                DownloadData downloadData = null;
                url = upgradeInfo.upgradeAddress.get(position).url;
                
                if (url != null) {
                	downloadData = getDownloadDataByUrl(url);
		            
		            startDownloadWithUIUpdate(downloadData);
                }
            }
            else {
            	qShowAlertMessage(getString(R.string.notice),
            			getString(R.string.net_network_error));
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The labels must exist before setBtnSP is called during the resume below.
        STR_SETUP = getString(R.string.setup);
        STR_PAUSE = getString(R.string.download_pause);
    	STR_START = getString(R.string.download_start);
    	
    	setContentView(R.layout.misc_upgrade_page);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Saved state wins over the launch extras; either must hold a non-null "upgradeInfo",
        // since everything below uses it.
        Bundle bundle = (savedInstanceState != null) ? savedInstanceState
                : getIntent().getExtras();
        
        mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        upgradeInfo = (UpgradeInfo) bundle.getSerializable("upgradeInfo");
        nversion = upgradeInfo.nversion;
        
        initNotification();
        
        // The force flag also decides what back does in onBackPressed.
        llForce.setVisibility((upgradeInfo.force ? View.VISIBLE : View.GONE));
        
        txtInfo.setText(upgradeInfo.upgradeNote);
        
        adapter = new UpgradeListAdapter(this,
                upgradeInfo.upgradeAddress, downloadClickListener);
        listAddress.setAdapter(adapter);
        
        // The ClipDrawable shows the solid color from the left edge, with its width set by the
        // level in setImageViewProgress.
        ColorDrawable progressbarColor = new ColorDrawable(0xff00a9b9);
        clipDrawable = new ClipDrawable(progressbarColor, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        txtProgress = (TextView) findViewById(R.id.txtProgress);

        btnStartOrPause.setOnClickListener(this);
    	btnCancleDownload.setOnClickListener(this);
    	
    	// A saved download resumes only if its url is non-empty, still among the offered addresses
    	// and saved for the current version; a saved version other than nversion clears both
    	// records and leaves the list showing.
    	String urlStr = DataUtils.getPreferences(AppConstants.URL_FOR_UPGRADE, "");
    	String nVersionStr = DataUtils.getPreferences(AppConstants.NEW_VERSION, "");
    	
    	boolean listed = false;
    	for (UpgradeInfo.AddressInfo info : upgradeInfo.upgradeAddress) {
    		listed |= urlStr.equals(info.url);
    	}
    	if (urlStr != "" && listed
    			&& nVersionStr.equals(nversion)) {
    		url = urlStr;
    		DownloadData downloadData = getDownloadDataByUrl(url);
    		
    		startDownloadWithUIUpdate(downloadData);
    	} else {
    		//清除下载记录
			DataUtils.putPreferences(AppConstants.URL_FOR_UPGRADE, "");
			DataUtils.putPreferences(AppConstants.NEW_VERSION, "");
    	}
    }

    @Override
    public ViewGroup genRealRootView() {
        ViewGroup view = super.genRealRootView();
        // Dark translucent backdrop around the dialog, with more padding at the bottom than on the
        // other sides.
        view.setBackgroundColor(0x77000000);
        view.setPadding(BitmapHelper.px(20), BitmapHelper.px(20), BitmapHelper.px(20), BitmapHelper.px(80));
        return view;
    }

    @Override
    public ViewGroup genRootView() {
        ViewGroup view = super.genRootView();
        view.setBackgroundResource(R.drawable.round_rect_alpha);
        int t = BitmapHelper.px(5);
        view.setPadding(t, t, t, t);
        return view;
    }
    
    /**
     * The fragment back stack is popped first; only when it is empty does a normal upgrade close
     * with RESULT_OK and the original extras, while a forced one quits the app.
     */
    @Override
    public void onBackPressed() {
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            if (!upgradeInfo.force) {
                qBackForResult(Activity.RESULT_OK, getIntent().getExtras());
            }
            else {
                quitApp();
            }
        }
        return;
    }

    private void setImageViewProgress(int progress) {
    	// Percent times 100 spans the ClipDrawable level range 0 to 10000; 50% gives 5000, half
    	// the width.
    	clipDrawable.setLevel(progress * 100);
        ivProgress.setBackgroundDrawable(clipDrawable);
    }
    
	/**
	 * Saves and keys the task under the field url, not downloadData.url, so url must be set first;
	 * null data is only logged.
	 */
	public void startDownload(DownloadData downloadData) {
        if (downloadData == null) {
        	QLog.d(getClass().getSimpleName(), "downloadData must not be null");
        }
        else {
        	DownloadTask downloadTask = new DownloadTask(downloadData,
    				progressChangeListener);
    		downloadTask.execute();
    		
    		// 记录正在下载的安装包
    		DataUtils.putPreferences(AppConstants.URL_FOR_UPGRADE, url);
    		DataUtils.putPreferences(AppConstants.NEW_VERSION, nversion);
    		
    		downloadMap.put(url, downloadTask);
        }
    }
	
	/**
	 * Shows the panel at the data's current progress; a finished file only gets the install state,
	 * while anything less is restarted under the pause label. The cancel button is tagged with url
	 * for later cleanup.
	 */
	public void startDownloadWithUIUpdate(DownloadData downloadData) {
	   if (downloadData == null) {
			QLog.d(getClass().getSimpleName(), "downloadData must not be null");
		}
	   else {
		   int progress = getProgressByDownloadData(downloadData);
		   setImageViewProgress(progress);
		   txtProgress.setText(progress + "%");

		   llList.setVisibility(View.GONE);
		   llUpgradeManager.setVisibility(View.VISIBLE);

		   if (progress == 100) {
			   setBtnSP(STR_SETUP);
		   } else {
			   setBtnSP(STR_PAUSE);
			   startDownload(downloadData);
		   }
		   
		   btnCancleDownload.setTag(url);
	   }
	}
    
    /**
     * Progress is forwarded only while the url is still in downloadMap, so updates from a task
     * already stopped and removed are dropped; the work itself is handed to mHandler's callback.
     */
    private final DownloadTask.DownloadProgressChangeListener progressChangeListener = new DownloadTask.DownloadProgressChangeListener() {
		@Override
    	public void onProgressChange(DownloadData downloadData) {
			if (downloadData != null && !TextUtils.isEmpty(downloadData.url)) {
                if (downloadMap.containsKey(downloadData.url)) {
                	Message msg = mHandler.obtainMessage(1001,
                    		downloadData);
                	
                	mHandler.sendMessage(msg);
                }
    		}
        }

		@Override
		public void onDownloadFailure() {
			// Failure is only reported once mgr exists, because the handler's failure branch calls
			// mgr.cancelAll.
			if (mgr != null) {
				mHandler.sendEmptyMessage(1002);
			}
		}
	};
	
}
