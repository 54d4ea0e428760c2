/*
 * Robolectric tests of the ad calls the game's script makes through SDKMgr. Starting MainActivity
 * builds the AdManager, and idling the main looper lets its loads finish. The tests read ad views
 * in the content frame, where child 0 is the game's layout. They also check log lines under the
 * tags "SDKMgr" and "ConchJNI", the latest toast, and started intents. Tokens are listed as
 * comma-joined strings with a trailing comma.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import demo.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The ad calls the game's script makes through SDKMgr, once the game activity has started. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private MainActivity game;
    private ViewGroup content;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the activity's start posted to the main looper, so the starting ads are loaded
        // before a test looks at them.
        idle();
        content = game.findViewById(android.R.id.content);
        // Static, so it is turned on here for logged() to see debug lines and turned off again
        // after each test.
        SdkLog.debugEnabled = true;
    }

    @After
    public void quiet() {
        SdkLog.debugEnabled = false;
    }

    @Test
    public void certificationLogsInOnlyAfterTheAgreement() {
        // Before the agreement, login fails with LOGIN_NOT_AGREED; after onUserAgreed it succeeds.
        SDKMgr.certification();
        assertTrue(logged("SDKMgr", "login: failed " + MiCommplatform.LOGIN_NOT_AGREED));
        MiCommplatform.getInstance().onUserAgreed(game);
        SDKMgr.certification();
        assertTrue(logged("SDKMgr", "login: success"));
    }

    @Test
    public void bannerShowsAtTheBottomAndReloadsWhenClosed() {
        assertTrue(SDKMgr.isBannerLoad());
        SDKMgr.showBanner();
        // Index 1, because child 0 is the game's layout.
        assertEquals(Gravity.BOTTOM, params(ad(1)).gravity);
        assertFalse(SDKMgr.isBannerLoad());

        // No banner is loaded now, so this one waits for a load and appears only after the looper
        // idles.
        SDKMgr.showBanner();
        assertEquals(1, ads());
        idle();
        assertEquals(2, ads());

        // Both shown banners close and each is reloaded, so a banner is ready after idling.
        SDKMgr.closeBanner();
        assertEquals(0, ads());
        idle();
        assertTrue(SDKMgr.isBannerLoad());
    }

    @Test
    public void feedAdsShowByTokenAndClose() {
        String[] feeds = SDKMgr.getValidFeedAdList().split(",");
        String[] clicks = SDKMgr.getValidFeedAdList("fullScreenTransparent").split(",");
        // KEPT_LOADED keeps two of each feed kind, and the two lists never share a token.
        assertEquals(2, feeds.length);
        assertEquals(2, clicks.length);
        assertFalse(SDKMgr.getValidFeedAdList().contains(clicks[0]));

        // Alignment 0 gives TOP, and the shown token leaves the feed list.
        SDKMgr.dN(feeds[0], 0);
        assertEquals(Gravity.TOP, params(ad(1)).gravity);
        assertEquals(feeds[1] + ",", SDKMgr.getValidFeedAdList());
        SDKMgr.dN(clicks[0], 1);
        assertEquals(Gravity.CENTER_VERTICAL, params(ad(2)).gravity);
        // Any shown token can be placed at x 40, y 300 this way.
        SDKMgr.showNative("any", clicks[1], 40, 300, 1);
        assertEquals(40, params(ad(3)).leftMargin);
        assertEquals(300, params(ad(3)).topMargin);

        // Manual 0 removes without reloading and manual 1 reloads. That leaves one view (feeds[0])
        // and one loaded click ad.
        SDKMgr.closeNative(clicks[0], 0);
        SDKMgr.closeNative(clicks[1], 1);
        idle();
        assertEquals(1, ads());
        assertEquals(1, SDKMgr.getValidFeedAdList("fullScreenTransparent").split(",").length);

        // Shows the remaining loaded feed at the bottom. closeFeed then closes both feeds and
        // reloads two.
        SDKMgr.showFeed(2);
        assertEquals(Gravity.BOTTOM, params(ad(2)).gravity);
        SDKMgr.closeFeed();
        idle();
        assertEquals(0, ads());
        assertEquals(2, SDKMgr.getValidFeedAdList().split(",").length);
    }

    @Test
    public void unknownTokenChangesNothing() {
        String feeds = SDKMgr.getValidFeedAdList();
        // Unknown tokens only log; no view is added and no list changes.
        SDKMgr.dN("nope", 0);
        SDKMgr.closeNative("nope", 1);
        idle();
        assertEquals(0, ads());
        assertEquals(feeds, SDKMgr.getValidFeedAdList());
        assertTrue(logged("SDKMgr", "no loaded ad has the token nope"));
        assertTrue(logged("SDKMgr", "no shown ad has the token nope"));
    }

    @Test
    public void templateShowsAndRefreshes() {
        String template = SDKMgr.getValidTemplateAdList();
        // One template token; after it is closed and reloaded it has a new number, because tokens
        // never repeat.
        assertTrue(template.matches("ad\\d+,"));
        SDKMgr.showTemplate(1);
        assertEquals(Gravity.CENTER_VERTICAL, params(ad(1)).gravity);
        assertEquals("", SDKMgr.getValidTemplateAdList());
        SDKMgr.closeTemplate();
        idle();
        assertEquals(0, ads());
        assertTrue(SDKMgr.getValidTemplateAdList().matches("ad\\d+,"));
        assertFalse(SDKMgr.getValidTemplateAdList().equals(template));
    }

    @Test
    public void interstitialsShowFullOrHalfAndReloadWhenClosed() {
        assertTrue(SDKMgr.getValidInterstitialAdList().matches("ad\\d+,"));
        SDKMgr.showInterstitial();
        // Full style fills the width. Tapping the ad's close button removes it and loads a
        // replacement for the half-size show.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params(ad(1)).width);
        assertEquals("", SDKMgr.getValidInterstitialAdList());
        close(ad(1));
        idle();
        assertEquals(0, ads());

        SDKMgr.showHalfInterstitial();
        DisplayMetrics dm = game.getResources().getDisplayMetrics();
        // Half style uses half the display's pixels, centred.
        assertEquals(dm.widthPixels / 2, params(ad(1)).width);
        assertEquals(dm.heightPixels / 2, params(ad(1)).height);
        assertEquals(Gravity.CENTER, params(ad(1)).gravity);
    }

    @Test
    public void rewardedVideoTellsTheGameWhenClosed() {
        assertTrue(SDKMgr.isRewardReady());
        SDKMgr.showRewardedVideo();
        assertFalse(SDKMgr.isRewardReady());
        // Nothing reaches the script while the video is open.
        assertFalse(logged("ConchJNI", "(1)"));
        close(ad(1));
        // The result reaches the script only when the video is closed.
        assertTrue(logged("ConchJNI", "window.onRewardedVideo(1)"));
        idle();
        assertTrue(SDKMgr.isRewardReady());
    }

    @Test
    public void noRewardedVideoTellsTheGameZeroAndLoadsOne() {
        // The first call shows the only loaded video. The second finds none, tells the game 0,
        // shows a toast and loads one.
        SDKMgr.showRewardedVideo();
        SDKMgr.showRewardedVideo();
        assertTrue(logged("ConchJNI", "window.onRewardedVideo(0)"));
        assertEquals(game.getString(com.xcy.bscc.mi.R.string.no_rewarded_video), ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(SDKMgr.isRewardReady());
    }

    @Test
    public void deeplinkOpensTheUrlOrIsLogged() {
        SDKMgr.deeplinkToApp("market://details?id=x");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=x"), intent.getData());

        // Makes starting an intent that no activity handles throw, so the deeplink's catch path
        // and log line run.
        shadowOf(game.getApplication()).checkActivities(true);
        SDKMgr.deeplinkToApp("nothing://here");
        assertTrue(logged("SDKMgr", "no app opens the deeplink nothing://here"));
    }

    @Test
    public void exitGameEndsTheApp() {
        // exitGame runs inside LaunchTest.assertExits; afterwards finishAffinity has left the
        // activity finishing.
        LaunchTest.assertExits(SDKMgr::exitGame);
        assertTrue(game.isFinishing());
    }

    /** Taps the close button of a plain ad view. */
    static void close(View ad) {
        // Clicks every Button child of the ad view.
        ViewGroup group = (ViewGroup) ad;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Button) {
                group.getChildAt(i).performClick();
            }
        }
    }

    static boolean logged(String tag, String text) {
        // Substring match against each message logged under the tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static void idle() {
        // Runs every task now due on the main looper, including ad load callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int ads() {
        // Minus one for the game's layout at index 0.
        return content.getChildCount() - 1;
    }

    private View ad(int index) {
        return content.getChildAt(index);
    }

    private static FrameLayout.LayoutParams params(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }
}
