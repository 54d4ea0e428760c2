package com.xiaomi.ad.mediation;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi ad mediation SDK's rewarded video ad loader; see MMAdLoader.
 */
public class MMAdRewardVideo extends MMAdLoader {
    public MMAdRewardVideo(Activity activity, String placementId) {
        super(activity, placementId, "RewardVideo", 0xFF2E7D32, true);
    }
}
