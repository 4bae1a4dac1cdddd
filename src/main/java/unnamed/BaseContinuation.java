/*
 * The continuation of a suspend block: resumeWith runs the body and, unless it suspends, passes
 * its value (or its exception as a Failure) to the completion. A block that is also a Request
 * makes its instance for a receiver and completion with create.
 */
package unnamed;

public abstract class BaseContinuation extends Response {
    public final ContinuationRef completion;

    protected BaseContinuation(ContinuationRef completion) {
        this.completion = completion;
    }

    public ContinuationRef create(Object receiver, ContinuationRef completion) {
        throw new UnsupportedOperationException("create(Object, ContinuationRef) has not been overridden");
    }

    /** block's continuation for receiver and completion: its own create, or one that invokes it. */
    public static ContinuationRef of(Request block, Object receiver, ContinuationRef completion) {
        return block instanceof BaseContinuation
                ? ((BaseContinuation) block).create(receiver, completion)
                : new BaseContinuation(completion) {
                    @Override
                    protected Object invokeSuspend(Object result) {
                        return block.invoke(receiver, completion);
                    }
                };
    }

    /** The body: its value, SuspendMarker.COROUTINE_SUSPENDED, or a throw. */
    protected abstract Object invokeSuspend(Object result);

    @Override
    public CoroContext getContext() {
        return completion.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            if (outcome == SuspendMarker.COROUTINE_SUSPENDED) {
                return;
            }
        } catch (Throwable e) {
            outcome = ResultUtils.wrap(e);
        }
        completion.resumeWith(outcome);
    }
}
