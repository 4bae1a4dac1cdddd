/*
 * The task executor's main-thread executor: it posts each task through the task executor's
 * main-looper handler. The kind number is the callers' (1 is the only one used).
 */
package unnamed;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    private final TaskExecutor owner;

    public MainThreadExecutor(int kind, TaskExecutor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(Runnable task) {
        owner.mainHandler.post(task);
    }
}
