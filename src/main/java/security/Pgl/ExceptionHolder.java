/*
 * Creates one shared instance on first request using double-checked locking, which depends on the
 * field being volatile. getError reads the stored Throwable under the instance's lock.
 */
package security.Pgl;

public class ExceptionHolder {
    public static volatile ExceptionHolder instance = null;
    public Throwable lastError = null;

    public static ExceptionHolder getInstance() {
        if (instance == null) {
            synchronized (ExceptionHolder.class) {
                if (instance == null) {
                    instance = new ExceptionHolder();
                }
            }
        }
        return instance;
    }

    public synchronized Throwable getError() {
        return this.lastError;
    }
}
