/*
 * A thread's own task queue, an interceptor that runBlocking drains on that thread. The use count
 * says how many callers rely on it; at zero the thread lets it go.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;

public class BlockingLoop extends Interceptor {
    /** What an ordinary user adds to the use count; unconfined users count in the high bits. */
    public static final int USE_COUNT_UNIT = 1;

    private final Thread thread;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private long useCount;

    public BlockingLoop(Thread thread) {
        this.thread = thread;
    }

    @Override
    public void dispatch(Runnable task) {
        queue.add(task);
        LockSupport.unpark(thread);
    }

    /** Runs the next queued task, if any; returns how long to park: 0 while tasks remain. */
    public long nextTime() {
        Runnable task = queue.poll();
        if (task != null) {
            task.run();
        }
        return queue.isEmpty() ? Long.MAX_VALUE : 0L;
    }

    public void incrementUseCount(boolean unconfined) {
        useCount += unconfined ? 1L << 32 : USE_COUNT_UNIT;
    }

    public void decrementUseCount(boolean unconfined) {
        useCount -= unconfined ? 1L << 32 : USE_COUNT_UNIT;
        if (useCount == 0 && ThreadLoops.holder.get() == this) {
            ThreadLoops.holder.remove();
        }
    }
}
