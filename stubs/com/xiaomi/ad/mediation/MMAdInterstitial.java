package com.xiaomi.ad.mediation;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi ad mediation SDK's interstitial ad loader; see MMAdLoader.
 */
public class MMAdInterstitial extends MMAdLoader {
    public MMAdInterstitial(Activity activity, String placementId) {
        super(activity, placementId, "Interstitial", 0xFF6A1B9A, false);
    }
}
