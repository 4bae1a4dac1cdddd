/*
 * The coroutine of runBlocking: its completion wakes the thread that waits for it.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public class BlockingCoroutine extends StateHolder {
    public final Thread blockedThread;
    public final BlockingLoop eventLoop;

    public BlockingCoroutine(CoroContext context, Thread blockedThread, BlockingLoop eventLoop) {
        super(context, true);
        this.blockedThread = blockedThread;
        this.eventLoop = eventLoop;
    }

    /** Nothing here can stop a running block, so the coroutine fails with the cause at once. */
    public void cancelWith(InterruptedException cause) {
        makeCompletingOnce(new Failure(cause, false));
    }

    @Override
    protected void afterResume(Object state) {
        if (Thread.currentThread() != blockedThread) {
            LockSupport.unpark(blockedThread);
        }
    }
}
