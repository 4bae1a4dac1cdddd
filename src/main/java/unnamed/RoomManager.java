/*
 * The in-process scheduler: it runs work whose constraints the trackers see met, through the
 * processor and the launcher.
 */
package unnamed;

import android.content.Context;

public class RoomManager extends WorkScheduler {
    public final Context context;
    public final RuntimeConfig configuration;
    public final SchedulerHelper trackers;
    public final WorkProcessor processor;
    public final StatementFinalizer launcher;
    public final TaskExecutor taskExecutor;

    public RoomManager(Context context, RuntimeConfig configuration, SchedulerHelper trackers, WorkProcessor processor, StatementFinalizer launcher, TaskExecutor taskExecutor) {
        this.context = context;
        this.configuration = configuration;
        this.trackers = trackers;
        this.processor = processor;
        this.launcher = launcher;
        this.taskExecutor = taskExecutor;
    }
}
