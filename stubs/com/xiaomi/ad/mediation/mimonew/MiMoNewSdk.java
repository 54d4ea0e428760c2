package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the Xiaomi ad mediation SDK's start (its ad servers can't be had): init succeeds for
 * a non-empty app id and fails with a code otherwise, answering on the main thread as the SDK does.
 */
public class MiMoNewSdk {
    public static final int ERROR_NO_APP_ID = -100;

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        if (config.debug) {
            Log.d("MiMoNewSdk", "init " + appName + " with app id " + appId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailed(ERROR_NO_APP_ID);
                } else {
                    listener.onSuccess();
                }
            }
        });
    }
}
