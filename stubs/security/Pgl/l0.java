package security.Pgl;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the security module's session: it keeps the token the core sends and has
 * TokenManager hand it to the observers.
 */
public class l0 implements TokenManager.TokenCallback {
    private final long session;
    private volatile String token;

    public l0(a config, Context context, long session) {
        this.session = session;
    }

    @Override
    public Map<String, String> encodeParams(String str, byte[] bytes) {
        return Collections.singletonMap("token", token == null ? "" : token);
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void onTokenError(String str) {
        Log.w("TokenManager", "session " + session + ": " + str);
    }

    @Override
    public void onTokenReceived(String token) {
        this.token = token;
        TokenManager.notifyTokenLoaded(token);
    }
}
