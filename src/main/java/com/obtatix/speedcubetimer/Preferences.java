/*
 * Keeps four ad settings in the app's default SharedPreferences: two booleans about
 * personalized-ad consent, and two strings for the interstitial delay and show values. Each setter
 * opens an editor, writes one key and calls apply, which updates memory at once and saves to disk
 * in the background. Each getter returns a fixed default when its key has never been written:
 * false for both booleans, "2" for the delay and "1" for show.
 */
package com.obtatix.speedcubetimer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

    /**
     * The stored key name is "Status_logged_in", so clearLoggedInUser and the splash getter and
     * setter all work on this one entry.
     */
    public static final String KEY_SPLASH_PERSONALIZED_ADS = "Status_logged_in";
    public static final String KEY_CHECK_PERSONALIZED_ADS = "Check";
    public static final String KEY_DELAY_INT_ADS = "delay";
    public static final String KEY_SHOW_INT_ADS = "show";

    private static SharedPreferences getSharedPreference(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Removing the key makes getSplashPersonalizedAds return its default, false, on the next read.
     */
    public static void clearLoggedInUser (Context context){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.remove(KEY_SPLASH_PERSONALIZED_ADS);
        editor.apply();
    }

    public static void setSplashPersonalizedAds (Context context, boolean status){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putBoolean(KEY_SPLASH_PERSONALIZED_ADS, status);
        editor.apply();
    }

    public static boolean getSplashPersonalizedAds (Context context){
        return getSharedPreference(context).getBoolean(KEY_SPLASH_PERSONALIZED_ADS,false);
    }

    // PERSONALIZED ADS
    public static void setPersonalizedAds (Context context, boolean status){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putBoolean(KEY_CHECK_PERSONALIZED_ADS, status);
        editor.apply();
    }

    public static boolean getPersonalizedAds (Context context){
        return getSharedPreference(context).getBoolean(KEY_CHECK_PERSONALIZED_ADS,false);
    }

    //ADD DELAY INT ADS
    public static void setDelayIntAds (Context context, String s){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(KEY_DELAY_INT_ADS, s);
        editor.apply();
    }

    public static String getDelayIntAds (Context context){
        // The value is a string, so callers must parse it themselves; with nothing stored the
        // result is "2".
        return getSharedPreference(context).getString(KEY_DELAY_INT_ADS,"2");
    }

    //ADD SHOW INT ADS
    public static void setShowIntAds (Context context, String s){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(KEY_SHOW_INT_ADS, s);
        editor.apply();
    }

    public static String getShowIntAds (Context context){
        return getSharedPreference(context).getString(KEY_SHOW_INT_ADS,"1");
    }
}
