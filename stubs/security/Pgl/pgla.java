package security.Pgl;

import android.content.Context;

/**
 * Stand-in for the security module's holder of the app's Context.
 */
public class pgla {
    private static final pgla instance = new pgla();
    private Context context;

    public static pgla b() {
        return instance;
    }

    public Context a() {
        return context;
    }

    public void a(Context context) {
        this.context = context;
    }
}
