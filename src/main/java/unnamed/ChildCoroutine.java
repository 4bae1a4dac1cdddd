/*
 * The coroutine of a block run for a caller (uCont): once the block completes it after a
 * suspension, the caller is resumed with the result.
 */
package unnamed;

public class ChildCoroutine extends StateHolder {
    public final ContinuationRef uCont;

    public ChildCoroutine(ContinuationRef uCont, CoroContext context) {
        super(context, true);
        this.uCont = uCont;
    }

    /** Completes with the failure without resuming the caller, which gets the exception thrown. */
    public void tryResume(Failure failure) {
        makeCompletingOnce(failure);
    }

    /** Runs when the block finished without suspending; the caller takes the value as returned. */
    public void afterCompletion() {
    }

    @Override
    protected void afterResume(Object state) {
        uCont.resumeWith(state);
    }
}
