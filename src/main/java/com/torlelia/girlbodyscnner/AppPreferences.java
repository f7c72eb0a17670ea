/*
 * Wraps one private SharedPreferences file, named PREF_NAME, with static string read and write
 * helpers. The key constants name the values that SplashAppActivity saves from its server reply
 * and that the other screens read back.
 */
package com.torlelia.girlbodyscnner;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static final String PREF_NAME = "PREF_PROFILE";
    public static final String StartAppId = "StartAppId";
    public static final String More_Apps = "More_Apps";
    public static final String PrivacyPolicy = "PrivacyPolicy";
    public static final String Ad_Status = "Ad_Status";

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    public static final int MODE = Context.MODE_PRIVATE;

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        // commit() writes synchronously before it returns, so a read made right after this call
        // already sees the value.
        getEditor(context).putString(key, value).commit();
    }
}
