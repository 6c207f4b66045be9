/*
 * Static helpers that store, read and wipe string values in one private SharedPreferences file
 * named app_prefs, which is looked up again on every call.
 */
package baselibrary.karision.com.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key yields an empty string rather than null.
        return prefs(context).getString(key, "");
    }

    public static void clearPref(Context context) {
        prefs(context).edit().clear().apply();
    }
}
