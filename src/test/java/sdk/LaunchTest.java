/*
 * Follows start-up from the manifest's launch intent. On a first start, SplashAdShowActivity shows
 * the agreement dialog, records agreement and asks for permissions. It may then show a splash ad,
 * and finally starts MainActivity and finishes itself. Tests advance the paused main looper with
 * idleFor in fixed steps, so the waits asserted here are part of what is checked. The helpers are
 * meant to be called in the order start, agree, requested, grant, enterGame, and startGranted runs
 * a whole first launch so that a second start sees the stored flags.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.xcy.bscc.mi.R;

import demo.MainActivity;

import sdk.eula.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

/** The launch as the manifest starts it; the start command of the README runs the first test. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured at construction so restoreConfig can undo tests that blank the ad app id;
     * splashPosId is simply set back to empty.
     */
    private final String miAppId = SdkConfig.miAppId;

    @After
    public void restoreConfig() {
        SdkConfig.miAppId = miAppId;
        SdkConfig.splashPosId = "";
    }

    @Test
    public void firstStartAgreesGrantsAndEntersTheGame() throws Exception {
        // Only INTERNET and WAKE_LOCK are granted up front, so the runtime permissions the splash
        // asks for are still ungranted.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
        SplashAdShowActivity splash = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The printed lines record which screen each stage has reached.
        System.out.println("screen: agreement dialog: " + shadowOf(dialog).getTitle() + " / "
                + ((TextView) shadowOf(dialog).getView()).getText());

        // Agreeing stores isOnUserAgreed at once. The mi_gamecenter agreed flag follows later: it
        // is still false 1300 ms after the click and true by 1500 ms.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(PrefsUtils.getFlag(app, "isOnUserAgreed"));
        idleFor(1300);
        assertFalse(gameCenterAgreed());
        idleFor(200);
        assertTrue(gameCenterAgreed());

        ShadowActivity.PermissionsRequest request = requested(splash);
        // The splash must ask for exactly these five permissions, in this order, in one request.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        System.out.println("screen: splash " + splash.getLocalClassName() + ", asking for " + request.requestedPermissions.length + " permissions");
        grant(splash, request);
        // 800 ms after the grant, the game must not have been started yet; enterGame advances the
        // clock further before it expects the game.
        idleFor(800);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        MainActivity game = enterGame(splash);
        System.out.println("screen: game " + game.getLocalClassName());
        // Entering the game must hand the new activity to DevUtils and to SdkLog's private
        // currentActivity, which is read by reflection.
        assertSame(game, DevUtils.activity);
        assertSame(game, sdkLogActivity());
    }

    @Test
    public void laterStartShowsNoDialogAndEntersTheGame() {
        // Clearing dialogs left by earlier tests means a null latest dialog proves that this later
        // start showed none.
        ShadowAlertDialog.reset();
        SplashAdShowActivity later = startGranted();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(later).getLastRequestedPermission());
        enterGame(later);
    }

    @Test
    public void agreementLinksOpenThePages() {
        start();
        Spanned text = (Spanned) ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The second clickable span of the agreement text opens the privacy page, passing its
        // title and the bundled text as intent extras.
        links[1].onClick(null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertEquals(app.getString(R.string.privacy_content), page.getStringExtra("content"));
    }

    @Test
    public void refusingEndsTheApp() {
        SplashAdShowActivity splash = start();
        // Refusing must call System.exit(0) and kill the process. Afterwards the splash is
        // finishing and no agreement is stored.
        assertExits(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
        assertTrue(splash.isFinishing());
        assertFalse(PrefsUtils.getFlag(app, "isOnUserAgreed"));
    }

    @Test
    public void deniedWithRationaleIsNotAskedAgain() {
        SplashAdShowActivity first = start();
        agree();
        ShadowActivity.PermissionsRequest request = requested(first);
        // Denying a permission for which the system would show a rationale makes the splash store
        // hasrefuse. The next start then requests nothing and still enters the game.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        first.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertTrue(PrefsUtils.getFlag(app, "hasrefuse"));
        idleFor(1000);
        enterGame(first);

        SplashAdShowActivity later = start();
        assertNull(shadowOf(later).getLastRequestedPermission());
        idleFor(1000);
        enterGame(later);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSplashAdIsDismissedIntoTheGameOnce() {
        // A non-empty splash position id makes the splash show an ad. It is in splash_container by
        // 800 ms, is removed by 1800 ms, and only then is the game started.
        SdkConfig.splashPosId = "splash-1";
        SplashAdShowActivity splash = startGranted();
        idleFor(800);
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleFor(1000);
        assertEquals(0, container.getChildCount());
        enterGame(splash);
        // A second jumpToGame after the game has started must start nothing more, so the game is
        // entered only once.
        splash.jumpToGame();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSplashAdSkipOrErrorEntersTheGame() {
        SdkConfig.splashPosId = "splash-1";
        SplashAdShowActivity skipped = startGranted();
        idleFor(800);
        // Closing the ad before it is dismissed on its own also leads into the game.
        AdTest.close(((ViewGroup) skipped.findViewById(R.id.splash_container)).getChildAt(0));
        enterGame(skipped);

        // With an empty splash position id, the splash still enters the game.
        SdkConfig.splashPosId = "";
        SplashAdShowActivity failed = start();
        idleFor(800);
        enterGame(failed);
    }

    @Test
    public void adSdkInitFailureGoesStraightToTheGame() {
        // An empty ad app id makes the ad SDK start-up fail, and the splash then goes straight to
        // the game.
        SdkConfig.miAppId = "";
        SplashAdShowActivity splash = startGranted();
        enterGame(splash);
    }

    private SplashAdShowActivity start() {
        // The launch intent is resolved from the manifest, so this also checks that
        // SplashAdShowActivity is the launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashAdShowActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashAdShowActivity.class, launch).setup().get();
    }

    /** A player who agreed and granted everything on an earlier start. */
    private SplashAdShowActivity startGranted() {
        // The first start is walked through agreement, grant and game entry, so the returned
        // second start reads the stored flags.
        SplashAdShowActivity first = start();
        agree();
        grant(first, requested(first));
        enterGame(first);
        ShadowAlertDialog.reset();
        return start();
    }

    private void agree() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    /** The permission request the splash made, taken off with the system screen it starts. */
    private static ShadowActivity.PermissionsRequest requested(SplashAdShowActivity splash) {
        // The permission request also starts a system screen. Taking that intent off the queue
        // first keeps it from being mistaken for the game intent later.
        shadowOf(splash).getNextStartedActivity();
        return shadowOf(splash).getLastRequestedPermission();
    }

    private void grant(SplashAdShowActivity splash, ShadowActivity.PermissionsRequest request) {
        // The shadow application gets the grants first so that later permission checks pass. The
        // result array is then filled with zeros, and zero is PERMISSION_GRANTED for every entry.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        idleFor(0);
    }

    /** Runs until the splash has started the game, and starts the game activity it asked for. */
    private MainActivity enterGame(SplashAdShowActivity splash) {
        // The extra 2000 ms covers the splash's remaining waits. The started intent must name
        // MainActivity, the splash must be finishing, and building from that intent must set
        // MainActivity.instance.
        idleFor(2000);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity game = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertSame(game, MainActivity.instance);
        return game;
    }

    private static Object sdkLogActivity() throws Exception {
        // currentActivity is private to SdkLog, so the static field is read by reflection with a
        // null target.
        Field field = SdkLog.class.getDeclaredField("currentActivity");
        field.setAccessible(true);
        return field.get(null);
    }

    private boolean gameCenterAgreed() {
        // Reads the agreed flag from the mi_gamecenter preferences; it is false when it was never
        // written.
        return app.getSharedPreferences("mi_gamecenter", 0).getBoolean("agreed", false);
    }

    /** Runs the call with System.exit trapped, and checks that it ended the process. */
    static void assertExits(Runnable call) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so that only exiting is blocked. checkExit throws, turning
        // System.exit into an exception that carries the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            call.run();
            // Idling runs any posted work in case the exit happens there. Reaching the
            // AssertionError means no exit was attempted.
            idleFor(0);
            throw new AssertionError("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored even when an assertion fails, so other tests run
            // without the trap.
            System.setSecurityManager(previous);
        }
        // Besides calling System.exit, the app must also have killed its own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    static void idleFor(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that is then due; 0
        // runs only what is due already.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
