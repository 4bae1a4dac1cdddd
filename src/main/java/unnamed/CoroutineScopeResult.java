/*
 * A coroutine launched in a scope. Nobody waits for its result, so a failure goes to
 * handleUncaughtException.
 */
package unnamed;

public class CoroutineScopeResult extends StateHolder {

    public CoroutineScopeResult(CoroContext context, boolean active) {
        super(context, active);
    }

    @Override
    protected void afterResume(Object state) {
        if (state instanceof Failure) {
            AppHelpers.handleUncaughtException(context, ((Failure) state).exception);
        }
    }
}
