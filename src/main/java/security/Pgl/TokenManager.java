/*
 * Keeps a registry of configs keyed by an id and fills the shared pblb handler table once per
 * initialization. register checks its inputs and runs init on first use. It then serializes the
 * config into a JSONArray and hands it to pblb, storing the config under its key only when that
 * call returns true. getSession returns a callback only after init, and only for a key that pblb
 * answers and whose config was stored. Observers taken from a config registered before
 * initialization receive tokens through notifyTokenLoaded.
 */
package security.Pgl;

import android.content.Context;
import android.text.TextUtils;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;
import com.xiaomi.ad.mediation.sdk.ry;
import com.xiaomi.ad.mediation.sdk.sy;
import com.xiaomi.ad.mediation.sdk.uy;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

public class TokenManager {
    /**
     * A key is added only after pblb accepts its config; a later register with the same key
     * returns false and leaves the stored config in place.
     */
    public static final Map<String, a> configs = new ConcurrentHashMap();
    public static volatile boolean initialized = false;
    /**
     * Copy-on-write set, so notifyTokenLoaded can iterate while observers are being added, without
     * taking a lock.
     */
    public static Set<PglITokenObserver> observers = new CopyOnWriteArraySet();

    public static synchronized boolean register(Context context, a config, String str, String extra) {
        byte[] emptyBytes = new byte[0];
        synchronized (TokenManager.class) {
            if (context != null) {
                if (config != null) {
                    String key = config.a;
                    // The key falls back to config.g when config.a is null or empty; if both are
                    // empty, the NullPointerException below is thrown.
                    if (key == null || key.length() <= 0) {
                        key = config.g;
                    }
                    if (key != null && key.length() > 0) {
                        // Observers are copied only from the config registered while initialized
                        // is still false. If init was called directly first, no observers are
                        // added here.
                        if (!initialized) {
                            synchronized (TokenManager.class) {
                                if (!initialized) {
                                    init(context, str);
                                    observers.addAll(config.o);
                                    initialized = true;
                                }
                            }
                        }
                        Map<String, a> map = configs;
                        // Duplicate key: returns false before anything is serialized.
                        if (map.containsKey(key)) {
                            return false;
                        }
                        // The array has fifteen entries in a fixed order. The first ten values are
                        // passed through config.a, with the l1.a() value in the fifth slot. Next
                        // come j, k and l as plain strings, and last the two key/value arrays.
                        JSONArray params = new JSONArray();
                        params.put(config.a(config.a));
                        params.put(config.a(config.h));
                        params.put(config.a(config.g));
                        params.put(config.a(config.i));
                        params.put(config.a(l1.a()));
                        params.put(config.a(config.b));
                        params.put(config.a(config.c));
                        params.put(config.a(config.d));
                        params.put(config.a(config.e));
                        params.put(config.a(config.f));
                        params.put(String.valueOf(config.j));
                        params.put(String.valueOf(config.k));
                        params.put(String.valueOf(config.l));
                        JSONArray firstPairs = new JSONArray();
                        // Entries with an empty key are skipped, and each kept entry adds its key
                        // and then its value. Two entries therefore give a flat array of four
                        // items.
                        for (Map.Entry<String, String> entry : config.m.entrySet()) {
                            if (!TextUtils.isEmpty(entry.getKey())) {
                                firstPairs.put(config.a(entry.getKey()));
                                firstPairs.put(config.a(entry.getValue()));
                            }
                        }
                        params.put(firstPairs);
                        JSONArray secondPairs = new JSONArray();
                        for (Map.Entry<String, String> otherEntry : config.n.entrySet()) {
                            if (!TextUtils.isEmpty(otherEntry.getKey())) {
                                secondPairs.put(config.a(otherEntry.getKey()));
                                secondPairs.put(config.a(otherEntry.getValue()));
                            }
                        }
                        params.put(secondPairs);
                        // If this returns false, register returns false and the key stays free, so
                        // the same config can be registered again.
                        if (((Boolean) pblb.a(67108865, params.toString())).booleanValue()) {
                            map.put(key, config);
                            // After the config is stored, the object sy.a returns for the key, if
                            // any, receives a string from pblk.a.
                            ry target = sy.a(key);
                            if (target != null) {
                                target.e((String) pblk.a(16777217, 0, 0L, "", new byte[0]));
                            }
                            return true;
                        }
                        return false;
                    }
                    throw new NullPointerException((String) pblk.a(16777217, 0, 0, "", emptyBytes));
                }
            }
            // Reached when the context or the config is null.
            throw new NullPointerException((String) pblk.a(16777217, 0, 0, "", emptyBytes));
        }
    }

    /**
     * Works with the application context rather than the given one and stores it in pgla before
     * anything else. Each numeric id is then paired with one handler instance in pblb. pblj and uy
     * are started next, and the context is finally handed to pblk. Once initialized is true, later
     * calls do nothing.
     */
    public static synchronized void init(Context context, String str) {
        synchronized (TokenManager.class) {
            if (!initialized) {
                Context applicationContext = context.getApplicationContext();
                pgla.b().a(applicationContext);
                pblt.a(applicationContext, str);
                byte[] emptyBytes = new byte[0];
                String firstText = (String) pblk.a(16777217, 0, 0L, "", emptyBytes);
                pblb.a(16777218, new l());
                pblb.a(16777217, new w());
                String secondText = (String) pblk.a(16777217, 0, 0L, "", emptyBytes);
                pblb.a(16777219, new e0());
                pblb.a(16777221, new f0());
                pblb.a(16777222, new g0());
                pblb.a(16777223, new h0());
                pblb.a(16777224, new i0());
                pblb.a(16777225, new j0());
                pblb.a(16777226, new k0());
                pblb.a(16777228, new b());
                pblb.a(16777232, new VersionCodeProvider());
                pblb.a(16777233, new VersionNameProvider());
                pblb.a(16777235, new DeviceInfoProvider());
                pblb.a(16777238, new PackageNameProvider());
                pblb.a(16777239, new g());
                pblb.a(16777241, new h());
                pblb.a(16777242, new i());
                pblb.a(16777243, new j());
                pblb.a(16777244, new k());
                pblb.a(16777245, new m());
                pblb.a(16777246, new n());
                pblb.a(16777247, new o());
                pblb.a(16777248, new p());
                pblb.a(16777249, new q());
                pblb.a(16777250, new r());
                pblb.a(16777251, new s());
                pblb.a(16777240, new t());
                pblb.a(16777252, new u());
                pblb.a(16777253, new v());
                pblb.a(16777254, new x());
                pblb.a(16777255, new y());
                pblb.a(16777256, new z());
                pblb.a(16777257, new a0());
                pblb.a(16777258, new b0());
                pblb.a(16777259, new c0());
                pblb.a(33554435, new d0());
                pblj.a();
                uy.a();
                pblk.a(16777219, 0, 0L, null, applicationContext);
                // Set last, so an exception in any earlier step leaves initialized false and the
                // next call runs the whole sequence again.
                initialized = true;
            }
        }
    }

    public static void notifyTokenLoaded(String token) {
        // A null or empty token is ignored; otherwise every observer receives the same token, in
        // the set's iteration order.
        if (!TextUtils.isEmpty(token)) {
            byte[] emptyBytes = new byte[0];
            String text = ((String) pblk.a(16777217, 0, 0L, "", emptyBytes)) + token;
            for (PglITokenObserver observer : observers) {
                observer.onTokenLoaded(token);
            }
        }
    }

    /**
     * A null key throws. The result is null before init, when pblb returns nothing for the key, or
     * when no config is stored under it. Otherwise the l0 gets the stored config, the context from
     * pgla and pblb's result as a long.
     */
    public static synchronized TokenCallback getSession(String key) {
        synchronized (TokenManager.class) {
            byte[] emptyBytes = new byte[0];
            if (key == null) {
                throw new NullPointerException((String) pblk.a(16777217, 0, 0, "", emptyBytes));
            } else if (!initialized) {
                return null;
            } else {
                Object result = pblb.a(67108866, key);
                if (result == null) {
                    return null;
                }
                a config = configs.get(key);
                if (config == null) {
                    return null;
                }
                return new l0(config, pgla.b().a(), ((Long) result).longValue());
            }
        }
    }

    /**
     * Methods that a session object such as the l0 from getSession must provide.
     */
    public interface TokenCallback {
        Map<String, String> encodeParams(String str, byte[] bytes);

        String getToken();

        void onTokenError(String str);

        void onTokenReceived(String str);
    }
}
