/*
 * A RestrictedContinuation with a context of its own.
 */
package unnamed;

public class RestrictedContinuationWithContext extends RestrictedContinuation {
    private final CoroContext context;

    public RestrictedContinuationWithContext(ContinuationRef completion, CoroContext context) {
        super(completion);
        this.context = context;
    }

    /**
     * Reports the context passed to the constructor, which may differ from the completion's
     * context.
     */
    @Override
    public CoroContext getContext() {
        return context;
    }
}
