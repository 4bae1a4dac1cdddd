/*
 * The continuation handed to a block started undispatched: its result goes on to the completion.
 */
package unnamed;

public class RestrictedContinuation extends BaseContinuation {

    public RestrictedContinuation(ContinuationRef completion) {
        super(completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return result;
    }
}
