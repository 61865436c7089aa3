/*
 * Static helpers that read and write the app's private SharedPreferences file, named by
 * Constants.SharePreName. The file is opened once and cached, and every getter and setter goes
 * through that one cached instance. Each setter writes a single key and commits it at once. The
 * getters return fixed defaults when a key is absent.
 */
package com.car.client;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePre {
    /**
     * Shared across all callers; it is created lazily on first use.
     */
    private static SharedPreferences mSharePreferences = null;

    /**
     * The first caller's context opens the preferences; later calls return the cached object and
     * ignore their argument.
     */
    public static SharedPreferences getSharedPreferences(Context mContext) {
        if (mSharePreferences == null) {
            mSharePreferences = mContext.getSharedPreferences(Constants.SharePreName, Context.MODE_PRIVATE);
        }
        return mSharePreferences;
    }

    public static void setCartoonDir(Context context, String dir) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString("tucao", dir);
        // commit() writes to disk synchronously before returning, so a read made right afterwards
        // sees the new value.
        editor.commit();
    }

    public static String getCartoonDir(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString("tucao", "");
    }

    public static void setUserWealth(Context mContext, int wealth) {
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putInt("userwealth", wealth);
        editor.commit();
    }

    public static void setUserHeader(Context mContext, String url_header) {
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putString("headerImage", url_header);
        editor.commit();
    }

    public static String getSessionId(Context mContext) {
        SharedPreferences preferences = getSharedPreferences(mContext);
        return preferences.getString("sessionId", "");
    }

    /**
     * Counts as logged in only when a non-empty username is stored; a missing key falls back to ""
     * and yields false.
     */
    public static boolean isLogin(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        String str = preferences.getString("username", "");
        return !"".equals(str);
    }

    public static String getCurrentTopicId(Context mContext) {
        SharedPreferences preferences = getSharedPreferences(mContext);
        // The default is the four-character string "null", not a null reference, so callers
        // testing for "no topic" must compare against that text.
        return preferences.getString("currenttopicid", "null");
    }

    public static void setCurrentTopicId(Context mContext, String topicid) {
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putString("currenttopicid", topicid);
        editor.commit();
    }
}
