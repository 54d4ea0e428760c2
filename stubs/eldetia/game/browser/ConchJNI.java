package eldetia.game.browser;

import android.util.Log;

/**
 * Stand-in for the EldeTia engine's script bridge: the engine would run the script, this logs it.
 */
public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", "RunJS " + script);
    }
}
