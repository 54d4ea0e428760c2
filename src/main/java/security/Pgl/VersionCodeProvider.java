/*
 * Answers its handler call with the app's versionCode as a decimal string. Any failure in the
 * lookup, including a null context, leaves the value at -1, so the result is "-1".
 */
package security.Pgl;

import android.content.Context;

public final class VersionCodeProvider extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) throws Throwable {
        Context context = pgla.b().a();
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable ignored) {
        }
        byte[] emptyBytes = new byte[0];
        String text = (String) pblk.a(16777217, 0, 0L, "", emptyBytes) + versionCode;
        return String.valueOf(versionCode);
    }
}
