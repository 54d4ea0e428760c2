/*
 * Answers its handler call with the app's versionName. Any exception during the lookup, such as
 * one from a null context, gives an empty string instead.
 */
package security.Pgl;

import android.content.Context;

public final class VersionNameProvider extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) throws Throwable {
        String versionName;
        Context context = pgla.b().a();
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable ignored) {
            versionName = "";
        }
        return versionName;
    }
}
