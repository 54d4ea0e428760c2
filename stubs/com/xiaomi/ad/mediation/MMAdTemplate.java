package com.xiaomi.ad.mediation;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi ad mediation SDK's template ad loader; see MMAdLoader.
 */
public class MMAdTemplate extends MMAdLoader {
    public MMAdTemplate(Activity activity, String placementId) {
        super(activity, placementId, "Template", 0xFFC62828, false);
    }
}
