/*
 * Attached as suppressed to an uncaught coroutine exception: its message names the context.
 * It has no stack trace of its own.
 */
package unnamed;

public class ContextDiagnostic extends RuntimeException {

    public ContextDiagnostic(CoroContext context) {
        super(String.valueOf(context), null, false, false);
    }
}
