package com.xiaomi.ad.mediation;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi ad mediation SDK's feed (native) ad loader; see MMAdLoader.
 */
public class MMAdFeed extends MMAdLoader {
    public MMAdFeed(Activity activity, String placementId) {
        super(activity, placementId, "Feed", 0xFFEF6C00, false);
    }
}
