/*
 * Keeps a stock of loaded ads for each of six kinds and puts them on the game activity's content
 * frame when the game asks. The constructor makes one SDK loader per kind from
 * SdkConfig.placementIds and starts KEPT_LOADED loads for each. Each loaded ad is stored under a
 * token such as "ad7" in its kind's loaded map. Showing an ad moves it to the shown map. Closing
 * it, whether by the player or through close, removes it from shown and usually loads a
 * replacement. A rewarded video reports its result to the game's script when the player closes it.
 */
package sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xcy.bscc.mi.R;
import com.xiaomi.ad.mediation.MMAd;
import com.xiaomi.ad.mediation.MMAdBanner;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdFeed;
import com.xiaomi.ad.mediation.MMAdInterstitial;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.MMAdRewardVideo;
import com.xiaomi.ad.mediation.MMAdTemplate;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import core.base.app.ToastUtil;

import demo.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads and shows the game's ads on MainActivity. Placements are SdkConfig.placementIds by position;
 * each loaded ad gets a token, by which the game shows and closes it.
 */
public class AdManager {
    /**
     * Kind numbers index loaders, loaded, shown, KEPT_LOADED and SdkConfig.placementIds alike, so
     * they must match the order of the loader array in the constructor.
     */
    private static final int BANNER = 0;
    private static final int INTERSTITIAL = 1;
    private static final int REWARDED_VIDEO = 2;
    private static final int FEED = 3;
    private static final int FEED_CLICK = 4;
    private static final int TEMPLATE = 5;
    /** How many ads of each kind are kept loaded, by position. */
    private static final int[] KEPT_LOADED = {1, 1, 1, 2, 2, 1};

    private static AdManager instance;

    private final Activity activity;
    private final MMAdLoader[] loaders;
    /**
     * Per kind, token to ad for ads loaded and not yet shown. LinkedHashMap keeps load order, so
     * firstLoaded picks the oldest and tokens() lists them oldest first.
     */
    private final List<Map<String, MMAd>> loaded = new ArrayList<>();
    /**
     * Per kind, token to ad for ads now on screen. show and close move an ad so that it sits in at
     * most one of the two maps.
     */
    private final List<Map<String, MMAd>> shown = new ArrayList<>();
    /**
     * One counter for all kinds, so no token is used twice in any kind. kindOf relies on this to
     * find an ad's kind from its token alone.
     */
    private int tokenCount = 0;

    /**
     * Made for the current game activity, and made again when the game activity is a new one.
     */
    public static AdManager getInstance() {
        // Compared by reference: a recreated MainActivity gets a new manager whose loaders are
        // bound to it, and the old maps and tokens are dropped.
        if (instance == null || instance.activity != MainActivity.instance) {
            instance = new AdManager(MainActivity.instance);
        }
        return instance;
    }

    private AdManager(Activity activity) {
        this.activity = activity;
        String[] ids = SdkConfig.placementIds;
        // FEED and FEED_CLICK both use a feed loader, but each has its own placement id and its
        // own maps.
        loaders = new MMAdLoader[]{new MMAdBanner(activity, ids[BANNER]), new MMAdInterstitial(activity, ids[INTERSTITIAL]),
                new MMAdRewardVideo(activity, ids[REWARDED_VIDEO]), new MMAdFeed(activity, ids[FEED]),
                new MMAdFeed(activity, ids[FEED_CLICK]), new MMAdTemplate(activity, ids[TEMPLATE])};
        // Each loader's onCreate runs before its first load, and the maps are added in kind order
        // so that get(kind) lines up. With KEPT_LOADED this starts 1+1+1+2+2+1 = 8 loads.
        for (int kind = 0; kind < loaders.length; kind++) {
            loaders[kind].onCreate();
            loaded.add(new LinkedHashMap<String, MMAd>());
            shown.add(new LinkedHashMap<String, MMAd>());
            for (int i = 0; i < KEPT_LOADED[kind]; i++) {
                load(kind, null);
            }
        }
    }

    public void login() {
        // The login result is only logged; nothing else depends on it.
        MiCommplatform.getInstance().miLogin(activity, new MiCommplatform.LoginListener() {
            @Override
            public void finishLoginProcess(int code) {
                SdkLog.logDebug(null, "login: " + (code == MiCommplatform.LOGIN_SUCCESS ? "success" : "failed " + code));
            }
        });
    }

    public void showBanner() {
        String token = firstLoaded(BANNER);
        // With no banner loaded, one is loaded and showBanner runs again from the load callback.
        // If that load fails, the error is only logged and no banner appears.
        if (token == null) {
            load(BANNER, new Runnable() {
                @Override
                public void run() {
                    showBanner();
                }
            });
            return;
        }
        // A full-width strip at the bottom of the content frame.
        show(token, across(Gravity.BOTTOM));
    }

    public void reloadBanner() {
        // Closes every shown banner and loads one replacement each. A banner that is loaded but
        // not shown is left as it is.
        closeAll(BANNER);
    }

    public boolean isBannerReady() {
        // True while at least one banner is loaded and not yet shown.
        return !loaded.get(BANNER).isEmpty();
    }

    public String[] getLoadedFeeds() {
        return tokens(FEED);
    }

    public String[] getLoadedFeedClicks() {
        return tokens(FEED_CLICK);
    }

    public void showNativeByType(String token, int alignment) {
        // The token may belong to any kind, because show finds the kind from the token.
        show(token, across(gravity(alignment)));
    }

    public void showFeed2(int type) {
        // Only the FEED kind is used here; FEED_CLICK ads are shown by token.
        showFirst(FEED, across(gravity(type)));
    }

    /** Shows the ad where the game drew its native ad. */
    public void onReportAd(String token, int x, int y, int manual) {
        // Top-left anchored at x, y in pixels of the content frame, at the ad's own size; manual
        // is not used.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = x;
        params.topMargin = y;
        show(token, params);
    }

    /** Removes the ad; manual 1 means the player closed it, and then a new one loads. */
    public void closeNative(String token, int manual) {
        // Any value other than 1 removes the ad without loading a new one.
        close(token, manual == 1);
    }

    public void closeFeed2() {
        // Each closed ad of either kind is reloaded.
        closeAll(FEED);
        closeAll(FEED_CLICK);
    }

    public String[] getLoadedTemplates() {
        return tokens(TEMPLATE);
    }

    public void showTemplate2(int type) {
        showFirst(TEMPLATE, across(gravity(type)));
    }

    public void refreshTemplates() {
        closeAll(TEMPLATE);
    }

    public String[] getLoadedInterstitials() {
        return tokens(INTERSTITIAL);
    }

    /** Style 0 covers the game, style 1 is half its size and centred. */
    public void showInterstitial2(int style) {
        // For example, a 1080x1920 display gives a 540x960 centred interstitial; any style other
        // than 1 fills the frame.
        if (style == 1) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            showFirst(INTERSTITIAL, new FrameLayout.LayoutParams(dm.widthPixels / 2, dm.heightPixels / 2, Gravity.CENTER));
        } else {
            showFirst(INTERSTITIAL, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isAvailable() {
        return !loaded.get(REWARDED_VIDEO).isEmpty();
    }

    /** The game learns through its script whether the player earned the reward. */
    public void showRewardedVideo2() {
        // With none loaded, the player gets a toast, the game is told 0 at once, and one video
        // starts loading. The show is not retried when it arrives.
        if (!isAvailable()) {
            ToastUtil.show(activity.getString(R.string.no_rewarded_video));
            tellRewarded(false);
            load(REWARDED_VIDEO, null);
            return;
        }
        showFirst(REWARDED_VIDEO, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void openDeeplink(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            SdkLog.logError(null, "no app opens the deeplink " + url);
        }
    }

    /** Ends the game as refusing the agreement ends the app. */
    public void exitGame() {
        activity.finishAffinity();
        activity.moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void tellRewarded(boolean rewarded) {
        // Sends, for example, "window.onRewardedVideo && window.onRewardedVideo(1)", which calls
        // the handler only if the script defined it.
        ThreadUtils.runLayaJs(activity, "window.onRewardedVideo && window.onRewardedVideo(" + (rewarded ? 1 : 0) + ")");
    }

    /** Loads one ad of the kind; then, when given, runs once it is loaded. */
    private void load(final int kind, final Runnable then) {
        // Starts one load per call, so calling it n times adds up to n ads. A failed load only
        // logs the kind number and never runs then.
        loaders[kind].load(new MMAdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(MMAd ad) {
                // Pre-increment, so the first token is "ad1"; after the eight constructor loads
                // the next ad gets "ad9".
                loaded.get(kind).put("ad" + (++tokenCount), ad);
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void onAdLoadError(MMAdError error) {
                SdkLog.logError(null, "ad " + kind + " failed to load: " + error);
            }
        });
    }

    private String[] tokens(int kind) {
        // Load order; an empty array when none are loaded.
        return loaded.get(kind).keySet().toArray(new String[0]);
    }

    private String firstLoaded(int kind) {
        // The oldest loaded token, or null if there is none.
        return loaded.get(kind).isEmpty() ? null : loaded.get(kind).keySet().iterator().next();
    }

    private void showFirst(int kind, ViewGroup.LayoutParams params) {
        String token = firstLoaded(kind);
        if (token == null) {
            SdkLog.logError(null, "no ad " + kind + " loaded");
            return;
        }
        show(token, params);
    }

    /** Puts a loaded ad onto the game's content; closed by the player, the next one loads. */
    private void show(final String token, ViewGroup.LayoutParams params) {
        // Only loaded ads are searched, so showing a token already on screen logs an error and
        // changes nothing.
        final int kind = kindOf(loaded, token);
        if (kind < 0) {
            SdkLog.logError(null, "no loaded ad has the token " + token);
            return;
        }
        // The ad moves to shown before it is displayed, so the listener and close can find it by
        // token.
        MMAd ad = loaded.get(kind).remove(token);
        shown.get(kind).put(token, ad);
        ad.setInteractionListener(new MMAd.AdInteractionListener() {
            // Per show: set when the SDK reports the reward, and read when the ad closes.
            private boolean rewarded = false;

            @Override
            public void onAdShown() {
                SdkLog.logDebug(null, "ad shown: " + token);
            }

            @Override
            public void onAdClicked() {
                SdkLog.logDebug(null, "ad clicked: " + token);
            }

            @Override
            public void onAdReward() {
                rewarded = true;
            }

            @Override
            public void onAdClosed() {
                // An ad the game removed is already off the shown list.
                if (shown.get(kind).remove(token) == null) {
                    // Returning here means an ad removed through close gets no second replacement
                    // and no reward report.
                    return;
                }
                // Reports 0 if the player closed the video before the reward was granted.
                if (kind == REWARDED_VIDEO) {
                    tellRewarded(rewarded);
                }
                // Keeps the number loaded for this kind at its KEPT_LOADED level after a player
                // close.
                load(kind, null);
            }
        });
        // The ad goes into the activity's content frame with the caller's layout params, above the
        // game's layout.
        ad.show((ViewGroup) activity.findViewById(android.R.id.content), params);
    }

    private void close(String token, boolean reload) {
        // Only shown ads are searched, so a token that is loaded but not on screen logs an error.
        int kind = kindOf(shown, token);
        if (kind < 0) {
            SdkLog.logError(null, "no shown ad has the token " + token);
            return;
        }
        // Removed before close(), so if onAdClosed follows, it finds nothing and returns without
        // reloading.
        shown.get(kind).remove(token).close();
        if (reload) {
            load(kind, null);
        }
    }

    private void closeAll(int kind) {
        // Iterates over a copy, because close removes entries from this same map during the loop.
        for (String token : new ArrayList<>(shown.get(kind).keySet())) {
            close(token, true);
        }
    }

    /**
     * Linear scan over kinds; returns -1 if no kind holds the token. Unique tokens make the first
     * hit the only one.
     */
    private static int kindOf(List<Map<String, MMAd>> ads, String token) {
        for (int kind = 0; kind < ads.size(); kind++) {
            if (ads.get(kind).containsKey(token)) {
                return kind;
            }
        }
        return -1;
    }

    private static int gravity(int alignment) {
        // For example, 0 gives TOP, 1 gives CENTER_VERTICAL, and 2 or any other value gives
        // BOTTOM.
        return alignment == 0 ? Gravity.TOP : alignment == 1 ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
    }

    /**
     * Full width and the ad's own height, placed by gravity within the frame.
     */
    private static FrameLayout.LayoutParams across(int gravity) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }
}
