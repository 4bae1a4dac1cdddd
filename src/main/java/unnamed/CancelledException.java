/*
 * A dispatcher's failure to take a task; cause is the dispatcher's own exception.
 */
package unnamed;

public class CancelledException extends RuntimeException {
    public final Throwable cause;

    public CancelledException(Throwable cause) {
        super(cause);
        this.cause = cause;
    }
}
