/*
 * Coroutine helpers: the active check of a context's job, starting a continuation, making a scope.
 */
package unnamed;

public class CoroutineUtils {

    /** Throws CancellationError when the context's job is a coroutine that has completed. */
    public static void checkContext(CoroContext context) {
        for (CoroContext element : CombinedContext.elementsOf(context)) {
            if (element instanceof StateHolder && !(StateHolder.stateRef.get((StateHolder) element) instanceof PendingState)) {
                throw new CancellationError("Job is no longer active", element);
            }
        }
    }

    public static void execute(ContinuationRef continuation, Object value) {
        continuation.resumeWith(value);
    }

    public static ScopeOwner createScope(CoroContext context) {
        return new ScopeOwner(context);
    }
}
