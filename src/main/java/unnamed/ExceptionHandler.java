/*
 * A service (java.util.ServiceLoader) offered every uncaught coroutine exception.
 */
package unnamed;

public interface ExceptionHandler {
    void handleException(Throwable exception);
}
