/*
 * Shows the loaded ad full-size in the config's splash container and closes it itself after
 * config.splashAdTimeOut; the timedOut flag makes that close report onAdDismissed, while any
 * earlier close reports onAdSkip, and reward events are dropped.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

/**
 * Stand-in for the Xiaomi ad mediation SDK's splash ad: the plain ad of MMAdLoader fills the splash
 * container, is dismissed by itself after splashAdTimeOut, or skipped with its close button.
 */
public class MMAdSplash extends MMAdLoader {
    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdSkip();

        void onAdClicked();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    public MMAdSplash(Activity activity, String placementId) {
        super(activity, placementId, "Splash", 0xFF37474F, false);
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        load(new AdLoadListener() {
            @Override
            public void onAdLoaded(final MMAd ad) {
                final boolean[] timedOut = {false};
                ad.setInteractionListener(new MMAd.AdInteractionListener() {
                    @Override
                    public void onAdShown() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdReward() {
                    }

                    @Override
                    public void onAdClosed() {
                        if (timedOut[0]) {
                            listener.onAdDismissed();
                        } else {
                            listener.onAdSkip();
                        }
                    }
                });
                ad.show(config.getSplashContainer(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timedOut[0] = true;
                        ad.close();
                    }
                }, config.splashAdTimeOut);
            }

            @Override
            public void onAdLoadError(MMAdError error) {
                listener.onError(error);
            }
        });
    }
}
