/*
 * Holds app-wide configuration and mutable static state that the rest of the app reads directly:
 * fixed endpoint URLs, asset file names, preference-style keys, and cached screen metrics.
 * initScreen fills the screen fields from an Activity once, and later calls reuse the stored
 * values. Until it has run, code that reads screenWidth, screenHeight, screenDensity or
 * statusBarHeight sees zero.
 */
package com.car.client.constants;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class AppConstants {

	public final static boolean DEBUG = false;
	public final static boolean KILL_PROGRESS_ON_QUIT = false;
	public static String addr = "";
	public static double lat = 0.0D;
	public static double lon = 0.0D;
	public static int lei = 10;
	public static int heigh = 10;

	public static final String COMMON_URL = "https://www.carclient.example/car/customer/v2";
	public static final String UPIPONPAY_URL ="http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin";
	public static final String ASSETS_SPEECHSERVICEAPK = "SpeechService.apk";

	public static final String ASSETS_UPPAYPLUGINEXAPK = "UPPayPluginEx.apk";

	// autoupgrade
	public static final String ISUPDATE = "isupdate";
	public static final String NEW_VERSION = "new_version";
	public static final String URL_FOR_UPGRADE = "url_for_upgrade";
	// phones
	public static final String PHONE = "400-000-0000";
	public static String appkey;

	// webview
	public static final String WEBVIEW_URL = "url";
	public static final String WEBVIEW_CONTENT = "content";
    //屏幕的高度
	public static int screenHeight = 0;
	//屏幕的宽度
	public static int screenWidth = 0;
	public static float screenDensity = 0;
	
	//状态栏的高度
	public static int statusBarHeight;
	public static int image_w=0;
	public static int image_h=0;
	
	//整个菜单的宽度
	public static int MENUWIDTH=200;
	
	public static int idid = 0;

	public static void initScreen(Activity context) {
		// Measures only while density, width or height is still zero, so repeat calls cost
		// nothing. statusBarHeight is assigned only inside this branch.
		if (AppConstants.screenDensity == 0 || AppConstants.screenWidth == 0
				|| AppConstants.screenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			AppConstants.screenDensity = dm.density;
			AppConstants.screenHeight = dm.heightPixels;
			AppConstants.screenWidth = dm.widthPixels;
			
			
			//获取状态栏高度  
	        Rect frame = new Rect();  
	        // The top edge of the visible display frame is taken as the status bar height. Before
	        // the window has been laid out, that frame can be empty, so 0 may be stored.
	        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
	        AppConstants.statusBarHeight = frame.top;  
	        
	        System.out.println("宽度"+AppConstants.statusBarHeight);
		
		}
	}

}
