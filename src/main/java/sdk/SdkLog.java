/*
 * Sends debug and error text to logcat under the fixed tag "SDKMgr" and, when toasts are on, to a
 * short toast. It also sends analytics events through MobclickAgent. Toasts and events both use
 * the activity stored by setActivity, so that should be set before either is used.
 */
package sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SdkLog {
    /**
     * Both switches start off, so nothing is logged or toasted until a caller sets them;
     * debugEnabled is also passed to the mediation SDK's debug setting.
     */
    public static boolean toastEnabled = false;
    public static boolean debugEnabled = false;

    private static Activity currentActivity;

    public static void logError(String tag, String msg) {

        if (debugEnabled) {
            Log.e("SDKMgr", msg);
        }
        if (toastEnabled) {
            // Toasts need a looper thread, so the message is posted to the main looper and callers
            // on any thread can log.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    public static void logDebug(String tag, String msg) {

        if (debugEnabled) {
            Log.d("SDKMgr", msg);
        }
        if (toastEnabled) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }public static void trackEvent(String id) {
        // Any exception from the analytics call is printed and swallowed, so tracking never throws
        // to the caller.
        try {
            MobclickAgent.onEvent(currentActivity, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void trackEventWithParams(String id, String params) {
        try {
            // params must be a JSON object string; for example {"level":3} becomes a map with
            // level mapped to 3. Malformed text throws and is only printed.
            JSONObject paramsJson = JSON.parseObject(params);
            if (paramsJson != null) {
                // Each top-level key is copied with its parsed value, so nested objects stay as
                // fastjson values.
                HashMap<String, Object> paramMap = new HashMap<>();
                for (String key : paramsJson.keySet()) {
                    paramMap.put(key, paramsJson.get(key));
                }
                MobclickAgent.onEventObject(currentActivity, id, paramMap);
            } else {
                MobclickAgent.onEvent(currentActivity, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void setActivity(Activity activity) {
        currentActivity = activity;
    }
}
