/*
 * Answers its handler call with the package name of the context that pgla.b() holds, or an empty
 * string when no context is set.
 */
package security.Pgl;

import android.content.Context;

public final class PackageNameProvider extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) throws Throwable {
        Context context = pgla.b().a();
        if (context != null) {
            return context.getPackageName();
        }
        return "";
    }
}
