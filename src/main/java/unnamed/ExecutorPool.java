/*
 * Runs its tasks one at a time, in order, on an underlying executor. The mode names the use
 * (0 background work, 1 transactions); both behave alike.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class ExecutorPool implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public ExecutorPool(Executor executor, int mode) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(() -> {
            try {
                task.run();
            } finally {
                scheduleNext();
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
