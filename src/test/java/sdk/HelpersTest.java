/*
 * Checks the shared helpers against a set-up MainActivity: device lookups, stored flags,
 * main-thread posting, script dispatch to engine bridges, and SdkLog. Time is driven by the paused
 * main looper through AdTest.idle and LaunchTest.idleFor, so posted and delayed tasks run only
 * when a test advances it. SdkLog's static switches and the proxy system properties are
 * process-wide, so the @After step resets them to keep logging, toasts and proxy detection from
 * leaking into later tests.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdk.AdTest.idle;
import static sdk.AdTest.logged;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import demo.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** DevUtils, PrefsUtils, ThreadUtils and SdkLog as the app and the engines call them. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private MainActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void reset() {
        SdkLog.debugEnabled = false;
        SdkLog.toastEnabled = false;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void macLookupsAnswerWithoutThrowing() {
        // Any MAC lookup may find nothing under Robolectric. An answer is accepted if it is null,
        // empty, the fixed error string, or six hex pairs split by colons or dashes, e.g.
        // 02:00:00:00:00:00.
        String[] answers = {DevUtils.getMAC(), DevUtils.getInterfaceMac(), DevUtils.getInterfaceMacAny(),
                DevUtils.getWlanMac(game), DevUtils.getBusyboxMac(), DevUtils.getConnectionMac(game)};
        for (String mac : answers) {
            assertTrue(String.valueOf(mac), mac == null || mac.isEmpty() || mac.equals("网络异常")
                    || mac.trim().matches("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}"));
        }
    }

    @Test
    public void versionProxyVpnAndMd5() throws Exception {
        assertEquals(1, DevUtils.getVersionCode());
        assertEquals("1.0", DevUtils.getVersionName());

        // isProxySet needs both http.proxyHost and http.proxyPort; the host alone still gives
        // false.
        assertFalse(DevUtils.isProxySet());
        System.setProperty("http.proxyHost", "proxy.local");
        assertFalse(DevUtils.isProxySet());
        System.setProperty("http.proxyPort", "8080");
        assertTrue(DevUtils.isProxySet());

        assertFalse(DevUtils.isVpnConnected());
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of type VPN registered on the shadow ConnectivityManager is what
        // turns isVpnConnected true.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(DevUtils.isVpnConnected());

        // The MD5 of "abc" is the standard test vector, printed as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DevUtils.md5Hex("abc"));
    }

    @Test
    public void flagsReadBackOrDefault() {
        // An unset flag reads as false, or as the default passed in. Once putFlag reports a
        // successful write, the stored true wins over a false default.
        assertFalse(PrefsUtils.getFlag(game, "music"));
        assertTrue(PrefsUtils.getFlagWithDefault(game, "music", true));
        assertTrue(PrefsUtils.putFlag(game, "music", true));
        assertTrue(PrefsUtils.getFlag(game, "music"));
        assertTrue(PrefsUtils.getFlagWithDefault(game, "music", false));
    }

    @Test
    public void mainThreadRunsNowOrAfterTheDelay() throws Exception {
        final List<Thread> ran = new ArrayList<>();
        // The runnable is handed over from a worker thread. It runs only when the main looper is
        // idled, and it runs on the main looper's thread.
        Thread worker = new Thread(() -> ThreadUtils.runOnMainThread(() -> ran.add(Thread.currentThread())));
        worker.start();
        worker.join();
        idle();
        assertEquals(Looper.getMainLooper().getThread(), ran.get(0));

        // The delay counts in milliseconds on the paused looper: after 499 ms nothing new has run,
        // and one more millisecond reaches 500 and runs it.
        ThreadUtils.runOnMainThreadDelayed(() -> ran.add(Thread.currentThread()), 500);
        LaunchTest.idleFor(499);
        assertEquals(1, ran.size());
        LaunchTest.idleFor(1);
        assertEquals(2, ran.size());
    }

    @Test
    public void scriptsReachTheEngineBridges() {
        // The script reaches the ConchJNI log tag unchanged.
        ThreadUtils.runLayaJs(game, "game.resume()");
        assertTrue(logged("ConchJNI", "RunJS game.resume()"));

        GlActivity cocos = new GlActivity();
        // With an object that offers runOnGLThread, the script is evaluated on that object's own
        // thread, not the main one.
        ThreadUtils.runCocosJs(cocos, "cc.game.resume()");
        assertTrue(logged("Cocos2dxJavascriptJavaBridge", "evalString cc.game.resume()"));
        assertNotEquals(Looper.getMainLooper().getThread(), cocos.glThread);

        // Given the game activity instead, the call logs a NativeUtils line mentioning
        // runOnGLThread, and the pause script is never evaluated.
        ThreadUtils.runCocosJs(game, "cc.game.pause()");
        assertTrue(logged("NativeUtils", "runOnGLThread"));
        assertFalse(logged("Cocos2dxJavascriptJavaBridge", "cc.game.pause()"));
    }

    @Test
    public void sdkLogLogsAndToastsOnTheActivity() {
        // With debugEnabled off, logError writes nothing under the SDKMgr tag. With both switches
        // on, it logs and also posts a toast, which shows after idle.
        SdkLog.logError("any", "hidden");
        assertFalse(logged("SDKMgr", "hidden"));
        SdkLog.debugEnabled = true;
        SdkLog.toastEnabled = true;
        SdkLog.logError("any", "shown");
        idle();
        assertTrue(logged("SDKMgr", "shown"));
        assertEquals("shown", ShadowToast.getTextOfLatestToast());

        // A null event, null parameters, and a JSON array in place of an object must each return
        // without throwing.
        SdkLog.trackEvent(null);
        SdkLog.trackEventWithParams("e", null);
        SdkLog.trackEventWithParams("e", "[1]");
    }

    /** An engine activity with a GL thread, as Cocos has. */
    public static class GlActivity {
        /**
         * Set by runOnGLThread, so the test can compare the thread that ran the script with the
         * main thread.
         */
        Thread glThread;

        public void runOnGLThread(Runnable runnable) throws InterruptedException {
            // Joining before returning makes the script finish inside runCocosJs, so the log check
            // right after it can already see the result.
            glThread = new Thread(runnable);
            glThread.start();
            glThread.join();
        }
    }
}
