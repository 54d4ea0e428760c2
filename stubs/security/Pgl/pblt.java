package security.Pgl;

import android.content.Context;

/**
 * Stand-in for the security module's setup with the host's app id: it keeps the id.
 */
public class pblt {
    public static String appId;

    public static void a(Context context, String str) {
        appId = str;
    }
}
