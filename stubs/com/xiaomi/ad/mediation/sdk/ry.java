package com.xiaomi.ad.mediation.sdk;

/**
 * Stand-in for one of the ad SDK's reporters: it keeps the last status it is given.
 */
public class ry {
    public String status;

    public void e(String status) {
        this.status = status;
    }
}
