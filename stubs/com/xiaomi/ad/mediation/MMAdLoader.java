package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Xiaomi ad mediation SDK's ad loaders (its ad servers can't be had): a load with an
 * empty placement id reports an error, any other load answers one plain ad, on the main thread.
 */
public class MMAdLoader {
    public static final int ERROR_NO_PLACEMENT = -200;

    public interface AdLoadListener {
        void onAdLoaded(MMAd ad);

        void onAdLoadError(MMAdError error);
    }

    protected final Activity activity;
    protected final String placementId;
    protected Handler handler;
    private final String kind;
    private final int color;
    private final boolean rewarded;

    protected MMAdLoader(Activity activity, String placementId, String kind, int color, boolean rewarded) {
        this.activity = activity;
        this.placementId = placementId;
        this.kind = kind;
        this.color = color;
        this.rewarded = rewarded;
    }

    public void onCreate() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void load(final AdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdLoadError(new MMAdError(ERROR_NO_PLACEMENT, "empty placement id"));
                } else {
                    listener.onAdLoaded(new MMAd(activity, kind + " " + placementId, color, rewarded));
                }
            }
        });
    }
}
