/*
 * The ChildCoroutine of a block dispatched elsewhere. Its decision (stateUpdater) tells who came
 * first: 0 nobody, 1 the caller suspended, 2 the block completed and the caller will take its
 * result from the state.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ContinuationWrapper extends ChildCoroutine {
    public static final AtomicIntegerFieldUpdater<ContinuationWrapper> stateUpdater =
            AtomicIntegerFieldUpdater.newUpdater(ContinuationWrapper.class, "decision");

    volatile int decision;

    public ContinuationWrapper(Response uCont, CoroContext context) {
        super(uCont, context);
    }

    @Override
    protected void afterResume(Object state) {
        if (stateUpdater.compareAndSet(this, 0, 2)) {
            return;
        }
        // The caller has suspended: resume it on its own dispatcher.
        AppHelpers.intercepted(uCont).resumeWith(state);
    }
}
