/*
 * Posts work to the main thread and hands script strings to a game engine found at runtime by
 * reflection. runLayaJs calls a static RunJS method on a JNI class. runCocosJs asks the given
 * activity to run the engine's evalString on its GL thread. A missing class or method is only
 * logged, so callers work in builds without that engine.
 */
package sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThreadUtils {
    public static void runOnMainThreadDelayed(final Runnable run, int delay) {
        // Creates a new Handler on the main looper for each call; the delay is in milliseconds.
        new Handler(Looper.getMainLooper()).postDelayed(run, delay);
    }

    public static void runLayaJs(Object obj, final String script) {
        try {
            // Looked up by reflection so the class also works in apps without EldeTia. Any lookup
            // or invoke failure is only logged.
            Class<?> cls = Class.forName("eldetia.game.browser.ConchJNI");
            Method method = cls.getMethod("RunJS", String.class);
            // The null receiver makes this a static call.
            method.invoke(null, script);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.d("TAG", "\u627e\u4e0d\u5230 EldeTia ConchJNI\uff0c\u53ef\u80fd\u4e0d\u5728EldeTia\u73af\u5883");
        }

    }


    public static void runOnMainThread(final Runnable run) {
        // Always posts, even when called on the main thread, so run executes later and not inline.
        new Handler(Looper.getMainLooper()).post(run);
    }
    public static void runCocosJs(Object thisActivity, final String script) {
        Method runOnGLThreadMethod = null;
        try {
            // The method is looked up on the runtime class of thisActivity, so any object with a
            // public runOnGLThread(Runnable) works.
            runOnGLThreadMethod = thisActivity.getClass().getMethod("runOnGLThread", Runnable.class);
        } catch (NoSuchMethodException | SecurityException e) {
            Log.d("NativeUtils", "\u5bfb\u627eCocos runOnGLThread\u51fa\u9519");
        }
        if (runOnGLThreadMethod == null) {
            Log.d("NativeUtils", "\u627e\u4e0d\u5230Cocos runOnGLThread\u65b9\u6cd5");
            return;
        }
        // Wrapping the call in a Runnable lets evalString run on the GL thread. Failures there are
        // printed and never reach the caller.
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    Class<?> cls = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                    Method method = cls.getMethod("evalString", String.class);
                    method.invoke(null, script);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("NativeUtils", "Cocos evalString");
                }
            }
        };
        // 通过反射执行
        try {
            // A failed invoke is printed only, and the script is then never run.
            runOnGLThreadMethod.invoke(thisActivity, runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
