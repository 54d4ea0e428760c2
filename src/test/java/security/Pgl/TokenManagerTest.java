/*
 * Exercises TokenManager's static registry. register initialises the module once, keeps each
 * config by its key and collects observers. getSession hands out a callback for a registered key,
 * and that callback passes non-empty tokens on to the observers. Because initialized, configs and
 * observers are static, the @Before step clears them so each test starts uninitialised.
 */
package security.Pgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The security module as its host, the ad SDK, registers and asks for sessions. */
@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> loaded = new ArrayList<>();
    /**
     * Records each token it receives, so tests can see which tokens reached the registered
     * observers.
     */
    private final PglITokenObserver observer = new PglITokenObserver() {
        @Override
        public void onTokenLoaded(String token) {
            loaded.add(token);
        }
    };

    @Before
    public void freshModule() {
        TokenManager.initialized = false;
        TokenManager.configs.clear();
        TokenManager.observers.clear();
    }

    @Test
    public void registerInitialisesOnceAndRefusesTheSameKey() {
        assertTrue(TokenManager.register(context, config("key-a", null), "app-1", null));
        assertTrue(TokenManager.initialized);
        assertSame(context, pgla.b().a());
        assertTrue(TokenManager.observers.contains(observer));
        // Registering the same key a second time returns false.
        assertFalse(TokenManager.register(context, config("key-a", null), "app-1", null));

        // A config with no first key is stored under its second one, key-g. After it is added, the
        // shared observer list still holds one entry.
        a byG = config(null, "key-g");
        byG.o.add(token -> loaded.add("second " + token));
        assertTrue(TokenManager.register(context, byG, "app-1", null));
        assertSame(byG, TokenManager.configs.get("key-g"));
        assertEquals(1, TokenManager.observers.size());
    }

    @Test
    public void registerNeedsContextConfigAndKey() {
        // A null context, a null config or an empty key each throw NullPointerException, and none
        // of them leaves the module initialised.
        assertThrows(NullPointerException.class, () -> TokenManager.register(null, config("k", null), "", null));
        assertThrows(NullPointerException.class, () -> TokenManager.register(context, null, "", null));
        assertThrows(NullPointerException.class, () -> TokenManager.register(context, config("", null), "", null));
        assertFalse(TokenManager.initialized);
    }

    @Test
    public void sessionTokenReachesTheObservers() {
        // Sessions exist only for registered keys: an unknown key gives null and a null key
        // throws.
        assertNull(TokenManager.getSession("key-s"));
        TokenManager.register(context, config("key-s", null), "app-1", null);
        assertNull(TokenManager.getSession("never"));
        assertThrows(NullPointerException.class, () -> TokenManager.getSession(null));

        TokenManager.TokenCallback session = TokenManager.getSession("key-s");
        // An empty token is ignored. A non-empty one is kept on the session and delivered to the
        // observer.
        session.onTokenReceived("");
        assertTrue(loaded.isEmpty());
        session.onTokenReceived("tok-1");
        assertEquals("tok-1", session.getToken());
        assertEquals("[tok-1]", loaded.toString());
    }

    @Test
    public void providersAnswerTheCore() {
        TokenManager.register(context, config("key-p", null), "app-1", null);
        // The query codes answer fixed strings taken from the app: "1", "1.0", the package name,
        // and a path ending in the package name.
        assertEquals("1", pblb.a(16777232, null));
        assertEquals("1.0", pblb.a(16777233, null));
        assertEquals("com.xcy.bscc.mi", pblb.a(16777238, null));
        assertTrue(((String) pblb.a(16777235, null)).endsWith("/com.xcy.bscc.mi"));

        // Once null is set, the path query returns null and ExceptionHolder keeps the
        // NullPointerException. The context is set back afterwards because this module state
        // outlives the test.
        pgla.b().a(null);
        assertNull(pblb.a(16777235, null));
        assertTrue(ExceptionHolder.getInstance().getError() instanceof NullPointerException);
        pgla.b().a(context);
    }

    /**
     * Builds a config with the given keys, a channel entry and the test observer.
     */
    private a config(String key, String otherKey) {
        a config = new a();
        config.a = key;
        config.g = otherKey;
        config.m.put("channel", "mi");
        config.o.add(observer);
        return config;
    }
}
