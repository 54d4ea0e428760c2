package com.xiaomi.ad.mediation.sdk;

/**
 * Stand-in for the ad SDK's start of its security part: it only notes that it started.
 */
public class uy {
    public static boolean started;

    public static void a() {
        started = true;
    }
}
