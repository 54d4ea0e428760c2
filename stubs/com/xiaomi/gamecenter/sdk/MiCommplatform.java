package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Xiaomi game center SDK (its account servers can't be had): it keeps the player's
 * agreement on the device, and its login answers success only after that agreement.
 */
public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_NOT_AGREED = -1;

    public interface LoginListener {
        void finishLoginProcess(int code);
    }

    private static MiCommplatform instance;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        prefs(activity).edit().putBoolean("agreed", true).apply();
    }

    public void miLogin(Activity activity, LoginListener listener) {
        listener.finishLoginProcess(prefs(activity).getBoolean("agreed", false) ? LOGIN_SUCCESS : LOGIN_NOT_AGREED);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mi_gamecenter", Context.MODE_PRIVATE);
    }
}
