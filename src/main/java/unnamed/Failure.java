/*
 * A failed result or coroutine state: the exception, and whether a handler already took it.
 */
package unnamed;

public final class Failure {
    public final Throwable exception;
    public final boolean handled;

    public Failure(Throwable exception, boolean handled) {
        this.exception = exception;
        this.handled = handled;
    }
}
