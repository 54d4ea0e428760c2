package security.Pgl;

/**
 * Stand-in for the security module's version: the version this stand-in answers for.
 */
public class l1 {
    public static String a() {
        return "1.0.0";
    }
}
