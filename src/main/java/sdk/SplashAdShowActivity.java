/*
 * Runs the launch sequence before the game screen. The user must first accept the EULA; on the
 * first acceptance the game center SDK is told, and runtime permissions are requested. After that
 * the mediation SDK starts and, in landscape only, a splash ad loads. Every path that continues
 * ends in jumpToGame, which starts MainActivity and finishes this activity. pendingJump and
 * jumpedToGame are shared by the lifecycle callbacks and the SDK listeners: the first holds back
 * the jump while the activity is paused, and the second stops several ad callbacks from starting
 * the game twice.
 */
package sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.xcy.bscc.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import demo.MainActivity;

import sdk.eula.EulaDialog;

import java.util.ArrayList;
import java.util.List;

public class SplashAdShowActivity extends Activity {

    /**
     * Set to this in onCreate and used as the Context for preferences, permission checks and SDK
     * calls.
     */
    public Activity activity = null;

    /**
     * Filled by requestPermissionsIfNeeded with the permissions not yet granted.
     */
    private List<String> permissionsToRequest = new ArrayList<>();


    /**
     * Built only on the landscape path, after mediation init succeeds.
     */
    private MMAdSplash splashAd;
    /**
     * True while the activity is resumed, or after a jump was asked for during a pause; jumpToGame
     * starts the game only when it is true.
     */
    boolean pendingJump;
    boolean pendingResume;
    /**
     * Becomes true once the game activity has been started; after that jumpToGame does nothing.
     */
    boolean jumpedToGame = false;

    public SplashAdShowActivity() {
        new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SdkLog.logError("SDKMgr","===========SplashAdShowActivity====================");
        super.onCreate(savedInstanceState);
        // Set before showEula because its callbacks read this field.
        activity = this;
        setContentView(R.layout.activity_splash);
        activity.findViewById(R.id.slogan_view_group).setVisibility(View.GONE);
        DevUtils.setActivity(this);
        showEula();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        SdkLog.logError("SDKMgr","=====================onPause=======================");
        super.onPause();
        // Clearing the flag makes any jumpToGame call that arrives while paused wait for onResume.
        pendingJump = false;
    }

    @Override
    protected void onResume() {
        SdkLog.logError("SDKMgr","=====================onResume=======================");
        super.onResume();
        if (pendingJump) {
            // A jumpToGame call made while paused only set pendingJump, so it is replayed here and
            // now starts the game.
            jumpToGame();
        }
        // Marks the activity as resumed, so later jumpToGame calls start the game at once.
        pendingJump = true;
        if (pendingResume) {
            pendingResume = false;
        }
    }


    private void startPermissionFlow() {
        // Runtime permissions exist from API 23 (6.0), which is above LOLLIPOP_MR1 (22); on older
        // versions they are granted at install, so the SDK starts at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) { // 6.0才用动态权限
            SdkLog.logError("SDKMgr","===============================onClickPositive 111====================");
            // Once a refusal is recorded, later launches skip the request and start the SDK with
            // whatever is granted.
            if (PrefsUtils.getFlag(activity, "hasrefuse")) {
                startAdSdk();
            } else {
                requestPermissionsIfNeeded();
            }
        } else {
            // 无需申请
            SdkLog.logError("SDKMgr","===============================onClickPositive 222====================");
            startAdSdk();
        }
    }

    private void prepareStartup() {}

    private void requestPermissionsIfNeeded() {
        // The permissions that onRequestPermissionsResult asks about and that are not granted yet.
        for (String permission : new String[]{Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK}) {
            // Only ungranted permissions are added; if only READ_PHONE_STATE is missing, the
            // request holds just that one.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        // With nothing to ask for, no dialog appears and no result callback comes, so the SDK has
        // to be started here.
        if (permissionsToRequest.size() == 0) {
            // 无需申请
            SdkLog.logError("SDKMgr","===============================\u4e0d\u9700\u8981\u7533\u8bf7====================");
            startAdSdk();
        } else {
            // 有权限需要申请，主动申请。
            SdkLog.logError("SDKMgr","===============================\u6709\u6743\u9650\u9700\u8981\u7533\u8bf7\uff0c\u4e3b\u52a8\u7533\u8bf7\u3002====================");
            String[] permissions = new String[permissionsToRequest.size()];
            permissionsToRequest.toArray(permissions);
            // The answer comes back in onRequestPermissionsResult, which checks for this same
            // request code.
            ActivityCompat.requestPermissions(SplashAdShowActivity.this, permissions, 75894315);
        }
    }

    /**
     * 启动sdk
     */
    private void startAdSdk() {
        prepareStartup();
        initMiMoSdk();
    }


    private void showEula() {
        // Accepting continues to the permission flow, and refusing ends the app.
        EulaDialog.showIfNotRead(activity, new EulaDialog.EulaCallback() {
            @Override
            public void onAccept() {
                String FLAG_ON_USER_AGREED = "isOnUserAgreed";
                // The stored flag means onUserAgreed runs only on the first acceptance; later
                // launches go straight to the permission flow.
                boolean isOnUserAgreed = PrefsUtils.getFlagWithDefault(activity, FLAG_ON_USER_AGREED, false);
                if (!isOnUserAgreed) {
                    // The game center call runs 1.5 s later on the main thread, while the flag
                    // write and the permission flow happen at once.
                    ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MiCommplatform.getInstance().onUserAgreed(activity);
                        }
                    }, 1500);
                    SdkLog.logDebug(null,"====\u540c\u610f\u9690\u79c1\u534f\u8bae\u540e\u8c03\u7528\u8be5\u63a5\u53e3==");
                    PrefsUtils.putFlag(activity, FLAG_ON_USER_AGREED, true);
                }
                startPermissionFlow();
            }

            @Override
            public void onRefuse() {
                // Closes every activity in the task, moves it to the background, then kills this
                // process and exits the VM.
                activity.finishAffinity();
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkLog.logError("SDKMgr","==================requestCode"+requestCode);
        // Only the request sent by requestPermissionsIfNeeded is handled.
        if (requestCode == 75894315) {
            // shouldShowRequestPermissionRationale is true when the user has denied a permission
            // without choosing not to be asked again. If any of these is true, hasrefuse is stored
            // and startPermissionFlow skips the request on later launches.
            boolean showInternetRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.INTERNET);
            boolean showPhoneRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE);
            boolean showNetRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_NETWORK_STATE);
            boolean showStorageRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean showWifiRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_WIFI_STATE);
            boolean showReadRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean showWakelockRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WAKE_LOCK);
            if (showInternetRationale || showPhoneRationale || showNetRationale || showStorageRationale
                    || showWifiRationale || showReadRationale||showWakelockRationale) {
                SdkLog.logError("SDKMgr","======\u6709\u62d2\u7edd\u8fc7\u6743\u9650\u6388\u6743=======");
                PrefsUtils.putFlag(activity, "hasrefuse", true);
            } else {
                SdkLog.logError("SDKMgr","======\u672a\u62d2\u7edd\u8fc7\u6743\u9650\u6388\u6743=======");
            }

            // Only READ_PHONE_STATE decides whether the SDK starts; other denied permissions do
            // not block it.
            if (hasPhoneStatePermission()) {
                startAdSdk();
            } else {
                // 认为没有授权，跳转
                pendingJump = true;
                // pendingJump was set just above, so this call starts the game right away instead
                // of waiting for onResume.
                jumpToGame();
            }
        }
    }

    // Q及以上无需该权限
    private boolean hasPhoneStatePermission() {
        // On API 29 this is true without any check, while on API 28 the actual grant decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(SplashAdShowActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }


    public void jumpToGame() {
        // While paused, or before the first onResume, the call only sets pendingJump, and onResume
        // calls back in to do the jump.
        if (!pendingJump) {
            pendingJump = true;
            return;
        }
        if (jumpedToGame) {
            // 避免重复多次 onShow, 则不重复跳转
        } else {
            SdkLog.logError("SDKMgr","=============\u8df3\u8f6c \u6e38\u620fActivity =================");
            jumpedToGame = true;
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing takes the splash screen off the back stack, so Back from the game does not
            // return here.
            finish();
        }
    }



    public void initMiMoSdk() {
        // Runs before miAppId is read for the SDK init below.
        SdkConfig.init();
        MiMoNewSdk.init(activity, SdkConfig.miAppId, activity.getString(com.umeng.umzid.R.string.app_name), new MIMOAdSdkConfig.Builder()
                .setDebug(SdkLog.debugEnabled).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                SdkLog.logDebug(null, "mediation config init success");
                // Portrait goes straight to the game after 1 s. Landscape builds and loads the
                // splash ad after 800 ms.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    SdkLog.logDebug(null,"======\u7ad6\u5c4f \u76f4\u63a5\u8fdb\u4e3bactivity======");
                    ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            jumpToGame();
                        }
                    }, 1000);
                } else {
                    ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 开屏
                            splashAd = new MMAdSplash(activity, SdkConfig.splashPosId);
                            // splashAd must be assigned and created before loadSplashAd, which
                            // calls load on it.
                            splashAd.onCreate();
                            loadSplashAd();
                        }
                    }, 800);
                }
            }

            @Override
            public void onFailed(int code) {
                SdkLog.logDebug(null, "mediation config init failed: " + code);
                // 不影响游戏，继续转到游戏中
                jumpToGame();
            }
        });
    }

    private void loadSplashAd() {
        // Image and view sizes are fixed numbers, not read from the screen, and the ad may take up
        // to 1000 ms before it times out.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        //开屏广告展示的超时时间
        adConfig.splashAdTimeOut = 1000;
        adConfig.setSplashActivity(activity);
        // The ad is drawn into splash_container from the activity_splash layout.
        adConfig.setSplashContainer((ViewGroup) findViewById(R.id.splash_container));
        //开屏广告广告加载及展示监听器
        splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

            // Show and click only log. Skip, dismiss and error each lead to the game.
            @Override
            public void onAdShow() {
                SdkLog.logDebug(null,"====== \u5f00\u5c4f\u5e7f\u544a onAdShow ======== ");
            }

            @Override
            public void onAdSkip() {
                SdkLog.logDebug(null,"====== \u5f00\u5c4f\u5e7f\u544a \u8df3\u8fc7 ======== ");
                jumpToGame();
            }

            @Override
            public void onAdClicked() {
                SdkLog.logDebug(null,"====== \u5f00\u5c4f\u5e7f\u544a \u70b9\u51fb ======== ");
            }

            @Override
            public void onAdDismissed() {
                SdkLog.logDebug(null,"====== \u5f00\u5c4f\u5e7f\u544a onAdDismissed ======== ");
                // If both skip and dismiss fire, jumpedToGame turns the second jumpToGame call
                // into a no-op.
                jumpToGame();
            }

            @Override
            public void onError(MMAdError error) {
                SdkLog.logDebug(null,"====== \u5f00\u5c4f\u5e7f\u544a \u5931\u8d25 ======== " + error);
                jumpToGame();
            }
        });
    }
}
