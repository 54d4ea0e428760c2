package com.xiaomi.ad.mediation;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi ad mediation SDK's banner ad loader; see MMAdLoader.
 */
public class MMAdBanner extends MMAdLoader {
    public MMAdBanner(Activity activity, String placementId) {
        super(activity, placementId, "Banner", 0xFF1565C0, false);
    }
}
