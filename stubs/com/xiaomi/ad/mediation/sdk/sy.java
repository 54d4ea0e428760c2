package com.xiaomi.ad.mediation.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ad SDK's reporters by key: one made on first use of a key.
 */
public class sy {
    private static final Map<String, ry> reporters = new ConcurrentHashMap<>();

    public static ry a(String key) {
        ry reporter = reporters.get(key);
        if (reporter == null) {
            reporter = new ry();
            reporters.put(key, reporter);
        }
        return reporter;
    }
}
