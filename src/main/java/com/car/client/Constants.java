/*
 * Shared compile-time settings: the app id, database, preference and file names, the server
 * endpoints the client calls, and a few mutable static flags and strings that any class can read
 * or reassign at run time.
 */
package com.car.client;

public class Constants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String DATABASE_NAME = "tucao.db";
    public static final boolean DEBUG = false;
    public static final String FILE_DIR = "tucao";
    public static final String KEY_TOPICID = "topicId";
    public static final String PRODUCT = "http://api.cartoon.example/app-api/service/thieclient";
    public static final String SharePreName = "tucao_preference";
    /**
     * This URL, URL_FEEDBACK and URL_SAVEHEADER repeat the URL_HOST_v2 prefix as literals, so
     * moving that host means editing each of them as well.
     */
    public static final String URL_DELETE_MYWORK = "http://203.0.113.10:15002/app/api/v3/tucao/deleteTucao";
    public static final String URL_FEEDBACK = "http://203.0.113.10:15002/app/sys/addFeedback";
    public static final String URL_GOOD_BAD_COLLECT = "http://api.cartoon.example/appv3/api/v3/tucao/operate";
    public static final String URL_HOST = "http://api.cartoon.example/app-api/service/autumnOpen";
    public static final String URL_HOST_v1 = "http://api.cartoon.example/app-api";
    public static final String URL_HOST_v2 = "http://203.0.113.10:15002/app";
    public static final String URL_SAVEHEADER = "http://203.0.113.10:15002/app/sys/upHeaderImage";
    public static final String URL_UPDATE = "http://api.cartoon.example/app-api/service/update/getlatest/v1";
    public static final String packagename = "com.lordenor.tucao";
    /**
     * Stays null until some caller assigns it.
     */
    public static String update_filepath;
    /**
     * Unlike the final constants above, these statics are plain shared globals with no
     * synchronization, so a write in one place is seen by every later reader.
     */
    public static boolean scrollviewmove = true;
    public static boolean rememberAccont = true;
    public static String RELEASE_SUCCESS = "release_success";
    public static String REFRESH_DAREN = "refresh_daren";
    public static String REFRESH_XINREN = "refresh_xinren";
    /**
     * Not final, so the list endpoint can be swapped at run time.
     */
    public static String URL_TUCAOLIST = "http://203.0.113.10:15002/app/api/v3/tucao/topList";
}
