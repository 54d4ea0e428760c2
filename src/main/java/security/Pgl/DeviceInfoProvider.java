/*
 * Answers its handler call with the result of n0 built from the context that pgla.b() holds.
 */
package security.Pgl;

public final class DeviceInfoProvider extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) throws Throwable {
        return n0.a(pgla.b().a()).a();
    }
}
