package com.volcengine.mobsecBiz.metasec.listener;

/**
 * Stand-in for the security module's token observer interface.
 */
public interface PglITokenObserver {
    void onTokenLoaded(String token);
}
