package security.Pgl;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the security module's device info: brand, model, Android level and package.
 */
public class n0 {
    private final Context context;

    private n0(Context context) {
        this.context = context;
    }

    public static n0 a(Context context) {
        return new n0(context);
    }

    public Object a() {
        return Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT + "/" + context.getPackageName();
    }
}
