package security.Pgl;

/**
 * Stand-in for the start of the security module's collectors: it only notes that they started.
 */
public class pblj {
    public static boolean started;

    public static void a() {
        started = true;
    }
}
