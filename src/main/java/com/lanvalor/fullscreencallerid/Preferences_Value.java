/*
 * Static helpers that read and write single values in the app's default SharedPreferences, one key
 * per call. The constants give the key names that the rest of the app passes in. Each setter opens
 * an editor, stores one value and commits it synchronously, so a getter called straight afterwards
 * sees the new value. Each getter returns a fixed default when its key is missing.
 */
package com.lanvalor.fullscreencallerid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences_Value {
    public static final String PREF_NAME = "photo.callerid";
    public static final int MODE = Context.MODE_PRIVATE;
    /**
     * The phone-state receiver reads this key to decide whether it should react at all.
     */
    public static final String CALL_SERVICE_ON = "SERVICE_ONOFF";
    public static final String OUTGOING_SERVICE_ON = "OUT_SERVICE_ONOFF";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String  SELECTED_THEME_NO="THEME_NO";
    public static String THEME_POSITION="THEME_POSITION";
    /**
     * The Boolean is unboxed by putBoolean, so passing null throws a NullPointerException.
     */
    public static void setServiceOnOff(String key, Boolean value, Context context) {
        SharedPreferences share;
        share = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getServiceOnOff(String key, Context context) {
        SharedPreferences share;
        share = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as false, so the service counts as off until it is turned on.
        return share.getBoolean(key, false);
    }

    public static void setSelectedPhotoPath(String key, String value, Context context) {
        SharedPreferences share;
        share = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getSelectedPhotoPath(String key, Context context) {
        SharedPreferences share;
        share = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no path has been stored yet.
        return share.getString(key, "");
    }

    public static int getThemeNo(String pref_key, Context context){
        SharedPreferences share;
        share = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 1, so before any choice is saved the first theme counts as selected.
        return share.getInt(pref_key,1);
    }
    /**
     * Has the same body as setThemePosition; only the key passed in decides which entry is
     * written.
     */
    public static void setThemeNo(String pref_key,int value,Context context){
        SharedPreferences share;
        share = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(pref_key, value);
        editor.commit();
    }
    public static void setThemePosition(String key, int value, Context context) {
        SharedPreferences share;
        share = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static int getThemePosition(String key, Context context) {
        SharedPreferences share;
        share = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0, unlike getThemeNo's 1: before any pick, position reads 0 while the theme
        // number reads 1.
        return share.getInt(key, 0);
    }
}
