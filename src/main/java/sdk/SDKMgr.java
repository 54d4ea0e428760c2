/*
 * Static entry points that let the game layer drive ads, tracking and policy screens and read
 * device info; double arguments from the caller are truncated to int. Action methods post their
 * work to the UI thread of MainActivity.instance, so that field must be set before any of them is
 * called, while query methods run on the caller's thread and return directly. Ad lists come back
 * as comma-terminated id strings built from AdManager arrays, and most device values are delegated
 * to DevUtils. Several native, icon and fullscreen entry points do nothing or return the fixed
 * text [].
 */
package sdk;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import core.base.app.ToastUtil;

import com.xcy.bscc.mi.R;

import demo.MainActivity;

import sdk.eula.WebViewActivity;

public class SDKMgr {

    /**
     * Logs, then posts AdManager login to the UI thread.
     */
    public static void certification() {
        SdkLog.logDebug("实名认证","===========================>其实就是实名认证");
        final Activity mActivity = MainActivity.instance;
        // runOnUiThread runs the Runnable at once if the caller is already on the UI thread and
        // queues it otherwise, so this method may return before login starts.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().login();
            }
        });
    }

    /**
     * Posts a banner reload to AdManager rather than any removal call.
     */
    public static void closeBanner() {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().reloadBanner();
            }
        });
    }

    public static void closeFeed() {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeFeed2();
            }
        });
    }

    /**
     * manual is cast to int, which truncates toward zero, so 1.9 becomes 1 and -0.5 becomes 0.
     */
    public static void closeNative(final String token,final double manual) {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeNative(token,(int)manual);
            }
        });
    }

    /**
     * Posts refreshTemplates to the UI thread.
     */
    public static void closeTemplate() {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().refreshTemplates();
            }
        });
    }

    /**
     * Forwards the token and the alignment, truncated to int, to showNativeByType on the UI
     * thread.
     */
    public static void dN(final String token,final double alignment) {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showNativeByType(token, (int)alignment);
            }
        });
    }

    /**
     * Passes the URL through unchanged to AdManager.openDeeplink on the UI thread.
     */
    public static void deeplinkToApp(final String url) {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openDeeplink(url);
            }
        });
    }

    /**
     * Posts AdManager.exitGame to the UI thread.
     */
    public static void exitGame() {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().exitGame();
            }
        });
    }

    public static String getDevId() {
        return DevUtils.getDevId();
    }

    public static String getIMEI() {
        return DevUtils.getIMEI();
    }

    /**
     * Returns the fixed string wifi without asking the system about connectivity.
     */
    public static String getNetworkType() {
        return "wifi";
    }
    public static String getOAID() {
        return DevUtils.getOaid();
    }

    public static String getScreenHeight(){
        return String.valueOf(DevUtils.getScreenHeight());
    }

    public static String getScreenWidth(){
        return String.valueOf(DevUtils.getScreenWidth());
    }

    /**
     * Serializes the DevUtils system info object to a JSON string, and uses {} if the object is
     * null.
     */
    public static String getSystemInfoSync(){
        JSONObject object = DevUtils.getSystemInfo();
        if (object != null){
            return object.toJSONString();
        }
        return "{}";
    }

    public static String getValidFeedAdList(String type){
        // A null type is replaced first because a switch on a null String throws
        // NullPointerException.
        if (type == null){
            type = "";
        }
        SdkLog.logDebug(null,"=====> type: "+type);
        String[] list = null;
        // Only fullScreenTransparent selects the loaded feed clicks; every other value, including
        // an empty string, selects the loaded feeds.
        switch (type){
            case "fullScreenTransparent":
                list = AdManager.getInstance().getLoadedFeedClicks();
                break;
            default:
                list = AdManager.getInstance().getLoadedFeeds();
                break;
        }
        StringBuffer sb = new StringBuffer();
        // Each id is followed by a comma, so {a, b} becomes a,b, and an empty array gives an empty
        // string.
        for (String str : list){
            sb.append(str);
            sb.append(",");
        }
        SdkLog.logDebug(null,"获取有效的自渲染列表=====> type: "+type + "  str: "+sb);
        return sb.toString();
    }

    /**
     * Passes default, which falls through to the plain loaded-feeds branch.
     */
    public static String getValidFeedAdList(){
        return getValidFeedAdList("default");
    }


    /**
     * Formats loaded interstitial ids the same way, each followed by a comma.
     */
    public static String getValidInterstitialAdList(){
        String[] list = AdManager.getInstance().getLoadedInterstitials();
        StringBuffer sb = new StringBuffer();
        for (String str : list){
            sb.append(str);
            sb.append(",");
        }
        SdkLog.logDebug(null,"获取有效的插屏列表=====> "+sb);
        return sb.toString();
    }

    /**
     * Formats loaded template ids the same way, each followed by a comma.
     */
    public static String getValidTemplateAdList(){
        String[] list = AdManager.getInstance().getLoadedTemplates();
        StringBuffer sb = new StringBuffer();
        for (String str : list){
            sb.append(str);
            sb.append(",");
        }
        SdkLog.logDebug(null,"获取有效的模板列表=====> "+sb);
        return sb.toString();
    }

    /**
     * Queries AdManager on the caller's thread, not through runOnUiThread.
     */
    public static boolean isBannerLoad() {
        return AdManager.getInstance().isBannerReady();
    }

    /**
     * Reports AdManager.isAvailable on the caller's thread.
     */
    public static boolean isRewardReady() {
        return AdManager.getInstance().isAvailable();
    }

    /**
     * Tracking runs on the UI thread, so the event is sent after this method returns unless the
     * caller is already on that thread.
     */
    public static void onEvent(final String event) {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkLog.trackEvent(event);
            }
        });
    }

    public static void showBanner() {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showBanner();
            }
        });
    }

    /**
     * The feed type is truncated to int before showFeed2 receives it.
     */
    public static void showFeed(final double type) {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showFeed2((int)type);
            }
        });
    }

    /**
     * Passes 1 to showInterstitial2; showInterstitial passes 0.
     */
    public static void showHalfInterstitial() {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showInterstitial2(1);
            }
        });
    }

    public static void showInterstitial() {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showInterstitial2(0);
            }
        });
    }

    /**
     * Forwards token2 and the x, y and manual values, each truncated to int, to
     * AdManager.onReportAd.
     */
    public static void showNative(String token1,final String token2,final double x,final double y,final double manual) {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onReportAd(token2,(int)x,(int)y,(int)manual);
            }
        });
    }

    /**
     * An empty privacy_url resource makes the page show the privacy_content string inline;
     * otherwise the URL is loaded. Both paths use the same title.
     */
    public static void showPrivacyPolicy() {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = mActivity.getString(R.string.privacy_url);
                if (url == null || url.isEmpty()) {
                    WebViewActivity.startWithContent(mActivity, "隐私政策", mActivity.getString(R.string.privacy_content));
                } else {
                    WebViewActivity.startWithUrl(mActivity, "隐私政策", url);
                }
            }
        });
    }

    public static void showRewardedVideo() {
        final Activity mActivity = MainActivity.instance;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showRewardedVideo2();
            }
        });
    }

    public static void showTemplate(final double type) {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showTemplate2((int)type);
            }
        });
    }

    /**
     * Posts the message to ToastUtil on the UI thread.
     */
    public static void showToast(final String message) {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Follows the same rule as showPrivacyPolicy with the eula_url and eula_content resources.
     */
    public static void showUserAgreement() {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = mActivity.getString(R.string.eula_url);
                if (url == null || url.isEmpty()) {
                    WebViewActivity.startWithContent(mActivity, "用户协议", mActivity.getString(R.string.eula_content));
                } else {
                    WebViewActivity.startWithUrl(mActivity, "用户协议", url);
                }
            }
        });
    }

    /**
     * Sends the event and its parameter string unchanged to SdkLog on the UI thread.
     */
    public static void onEvent(final String event, final String eventParam) {
        final Activity mActivity = MainActivity.instance;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkLog.trackEventWithParams(event, eventParam);
            }
        });
    }

    /**
     * Returns the fixed text [], a JSON-style empty list, unlike the comma-terminated lists above.
     */
    public static String availableNative() {
        return "[]";
    }

    /**
     * Has no body, as do the other native banner, icon and interstitial load, show and hide
     * methods below; calling it has no effect.
     */
    public static void closeNativeBanner() {

    }

    public static void closeNativeInterstitial() {

    }

    /**
     * Returns the fixed text [] regardless of ad state.
     */
    public static String bannerNativeLoaded() {
        return "[]";
    }

    public static void hideIconNative() {

    }

    /**
     * Returns the fixed text [] regardless of ad state.
     */
    public static String iconNativeLoaded() {
        return "[]";
    }

    public static void jumpLeisureSubject() {

    }

    /**
     * Returns the fixed text [] regardless of ad state.
     */
    public static String interstitialNativeLoaded() {
        return "[]";
    }

    public static void loadNative() {

    }

    public static void loadNativeBanner() {

    }

    public static void loadNativeIcon() {

    }

    public static void loadNativeInterstitial() {

    }

    /**
     * Has no body and does nothing.
     */
    public static void showFullscreen() {
    }

    public static void showIconNative(String token) {

    }

    /**
     * Like the String overload above, this does nothing with its arguments.
     */
    public static void showIconNative(int manual,int marginLeft,int marginTop) {

    }

    public static void showNativeBanner() {

    }

    public static void showNativeBanner(String token) {

    }

    public static void showNativeInterstitial() {

    }

    public static void showNativeInterstitial(String token) {

    }

}
