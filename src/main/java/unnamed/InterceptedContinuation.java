/*
 * A continuation whose resumptions run through its context's interceptor.
 */
package unnamed;

/**
 * Wraps a continuation so that resuming it hands the work to the interceptor rather than running
 * it on the caller's thread.
 */
public class InterceptedContinuation implements ContinuationRef {
    public final Interceptor interceptor;
    public final ContinuationRef continuation;

    public InterceptedContinuation(Interceptor interceptor, ContinuationRef continuation) {
        this.interceptor = interceptor;
        this.continuation = continuation;
    }

    @Override
    public CoroContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        // The result is captured in the task. The wrapped continuation resumes only when the
        // interceptor runs that task.
        interceptor.dispatch(() -> continuation.resumeWith(result));
    }
}
