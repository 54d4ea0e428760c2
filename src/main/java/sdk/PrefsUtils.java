/*
 * Reads and writes boolean flags in the private SharedPreferences file named by prefsName. The
 * splash activity uses it to remember that the user agreed and that a permission was refused.
 */
package sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    /**
     * Mutable, so changing it sends every later read and write to another file, and flags written
     * under the old name are no longer seen.
     */
    public static String prefsName = "config";

    public static boolean getFlag(Context context, String key) {

        // A key that was never written reads as false.
        return getFlagWithDefault(context, key, false);
    }

    public static boolean putFlag(Context context, String key, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, val);
        // commit() writes synchronously and returns whether the write reached storage, unlike
        // apply().
        return editor.commit();
    }

    public static boolean getFlagWithDefault(Context context, String key, boolean def) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, def);
    }

}
