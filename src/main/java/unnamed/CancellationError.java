/*
 * The cancellation of a job, which it names.
 */
package unnamed;

public class CancellationError extends RuntimeException {
    public final Object job;

    public CancellationError(String message, Object job) {
        super(message);
        this.job = job;
    }
}
