/*
 * Drives SDKMgr's game-facing calls against a MainActivity that Robolectric has fully set up
 * before each test: device identifiers and screen size, IMEI under a withdrawn permission,
 * analytics events, toasts and the legal pages. Results are read back through Robolectric shadows
 * and, for events, through log lines found by AdTest.logged. Where a call posts its work,
 * AdTest.idle runs the main looper before anything is checked.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdk.AdTest.idle;
import static sdk.AdTest.logged;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xcy.bscc.mi.R;

import demo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdk.eula.WebViewActivity;

/** The game's other calls through SDKMgr, once the game activity has started. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    private MainActivity game;

    @Before
    public void startGame() {
        // setup() takes the activity through create, start and resume, so each SDK call sees a
        // running game.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void deviceFacts() {
        String id = SDKMgr.getDevId();
        // The device id must be 32 lowercase hex digits and must come back unchanged on a second
        // call.
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, SDKMgr.getDevId());

        DisplayMetrics dm = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width and height come back as decimal strings of the display's pixel metrics, e.g. a
        // 320-pixel width gives "320".
        assertEquals(String.valueOf(dm.widthPixels), SDKMgr.getScreenWidth());
        assertEquals(String.valueOf(dm.heightPixels), SDKMgr.getScreenHeight());

        // With no OAID held, the call answers an empty string, not null. A value set on the static
        // field shows through directly, and the field is cleared again so other tests start from
        // null.
        assertEquals("", SDKMgr.getOAID());
        DevUtils.oaid = "oaid-1";
        assertEquals("oaid-1", SDKMgr.getOAID());
        DevUtils.oaid = null;

        JSONObject info = JSON.parseObject(SDKMgr.getSystemInfoSync());
        // Only the presence of each key is checked, not its value.
        for (String key : new String[]{"system", "brand", "model", "osVersionCode", "language", "package", "battery", "wifiSignal", "vn", "py"}) {
            assertTrue(key, info.containsKey(key));
        }
    }

    @Test
    public void imeiIsEmptyWithoutThePhoneStatePermission() {
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's IMEI is returned while the phone-state permission holds; once it is
        // withdrawn the call answers an empty string instead of throwing.
        shadowOf(tm).setImei("861234567890123");
        assertEquals("861234567890123", SDKMgr.getIMEI());
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals("", SDKMgr.getIMEI());
    }

    @Test
    public void eventsReachAnalyticsAndBadParamsAreCaught() {
        SDKMgr.onEvent("level_start");
        assertTrue(logged("MobclickAgent", "event level_start"));
        // Parameters arrive as a JSON object string and reach the analytics log as a map, so
        // {"level":3} prints as {level=3}.
        SDKMgr.onEvent("level_end", "{\"level\":3}");
        assertTrue(logged("MobclickAgent", "event level_end {level=3}"));
        // Malformed JSON must not throw out of onEvent and must log no event at all.
        SDKMgr.onEvent("broken", "{level");
        assertFalse(logged("MobclickAgent", "broken"));
    }

    @Test
    public void toastShowsOnTheGame() {
        SDKMgr.showToast("你好");
        // The toast is posted to the main looper, so it only appears after idle runs the queued
        // tasks.
        idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void legalPagesShowTheBundledText() {
        SDKMgr.showPrivacyPolicy();
        // Each legal-page call starts WebViewActivity from the game; open() takes that intent and
        // builds the page from it.
        WebViewActivity page = open();
        assertEquals("隐私政策", page.getTitle());
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(game.getString(R.string.privacy_content), shadowOf(web).getLastLoadDataWithBaseURL().data);
        // A full down-and-up back key press must finish the page.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        SDKMgr.showUserAgreement();
        page = open();
        assertEquals("用户协议", page.getTitle());
        web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(game.getString(R.string.eula_content), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    private WebViewActivity open() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to open
        // sees the next page that was started.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }
}
