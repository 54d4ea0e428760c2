package security.Pgl;

/**
 * Stand-in for the security module's hidden strings: it decodes nothing and answers the String it
 * is given.
 */
public class pblk {
    public static Object a(int code, int i, long l, String str, Object obj) {
        return str;
    }
}
