/*
 * A launched coroutine that keeps its block until start() is called.
 */
package unnamed;

public class LazyCoroutine extends CoroutineScopeResult {
    private final Request block;

    public LazyCoroutine(CoroContext context, Request block) {
        super(context, false);
        this.block = block;
    }

    /** Starts the block the first time; later calls do nothing. */
    public void start() {
        if (stateRef.compareAndSet(this, PendingState.NEW, PendingState.ACTIVE)) {
            start(CoroStart.DEFAULT, this, block);
        }
    }
}
