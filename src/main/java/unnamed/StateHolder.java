/*
 * A coroutine: the completion of its block and the job element of its own context. Its state is
 * a PendingState until the block's result (a value or a Failure) completes it, once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class StateHolder implements ContinuationRef, CoroContext {
    public static final AtomicReferenceFieldUpdater<StateHolder, Object> stateRef =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "state");

    public final CoroContext context;
    volatile Object state;

    protected StateHolder(CoroContext parentContext, boolean active) {
        state = active ? PendingState.ACTIVE : PendingState.NEW;
        context = parentContext.plus(this);
    }

    @Override
    public CoroContext getContext() {
        return context;
    }

    /**
     * Runs block(receiver, this) through the context's interceptor; LAZY does nothing. A block
     * that is a BaseContinuation makes its own continuation with create.
     */
    public void start(CoroStart start, Object receiver, Request block) {
        if (start == CoroStart.LAZY) {
            return;
        }
        CoroutineUtils.execute(AppHelpers.intercepted(BaseContinuation.of(block, receiver, this)), UnitValue.INSTANCE);
    }

    /** Completes with result and returns it, or NOT_YET if the coroutine had already completed. */
    public Object makeCompletingOnce(Object result) {
        while (true) {
            Object current = state;
            if (!(current instanceof PendingState)) {
                return ResultUtils.NOT_YET;
            }
            if (stateRef.compareAndSet(this, current, result)) {
                return result;
            }
        }
    }

    @Override
    public void resumeWith(Object result) {
        Object completed = makeCompletingOnce(result);
        if (completed != ResultUtils.NOT_YET) {
            afterResume(completed);
        }
    }

    /** Runs once the block's result has completed the coroutine through resumeWith. */
    protected abstract void afterResume(Object state);
}
