/*
 * Results (a value, or a Failure) and closing a statement after its use.
 */
package unnamed;

public class ResultUtils {
    /** makeCompletingOnce's answer when the call did not complete the coroutine. */
    public static final Object NOT_YET = new Marker("NOT_YET", 0);

    public static Object wrap(Throwable exception) {
        return new Failure(exception, false);
    }

    /** A final state is the result itself here: a value, or a Failure for the caller to throw. */
    public static Object unwrap(Object state) {
        return state;
    }

    /**
     * Closes the statement. After a failure of its use (cause), a failure to close is added to
     * cause as suppressed; otherwise it propagates.
     */
    public static void closeFinally(SqlStatement statement, Throwable cause) {
        if (cause == null) {
            statement.close();
            return;
        }
        try {
            statement.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
