package security.Pgl;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the security module's core dispatch (the core itself can't be had): a provider is
 * registered under a code, 67108865 registers a config's parameters, 67108866 gives a registered
 * key's session number, and any other code asks the provider registered under it.
 */
public class pblb {
    public abstract static class pgla {
        public abstract Object a(int i, long l, String str, Object obj) throws Throwable;
    }

    private static final Map<Integer, pgla> providers = new ConcurrentHashMap<>();
    private static final Map<String, Long> sessions = new ConcurrentHashMap<>();

    public static synchronized Object a(int code, Object arg) {
        if (arg instanceof pgla) {
            providers.put(code, (pgla) arg);
            return null;
        }
        if (code == 67108865) {
            try {
                JSONArray params = new JSONArray((String) arg);
                String key = params.optString(0).isEmpty() ? params.optString(2) : params.optString(0);
                if (key.isEmpty()) {
                    return false;
                }
                sessions.putIfAbsent(key, sessions.size() + 1L);
                return true;
            } catch (JSONException e) {
                return false;
            }
        }
        if (code == 67108866) {
            return sessions.get(arg);
        }
        pgla provider = providers.get(code);
        if (provider == null) {
            return null;
        }
        try {
            return provider.a(code, 0L, null, arg);
        } catch (Throwable t) {
            ExceptionHolder.getInstance().lastError = t;
            return null;
        }
    }
}
