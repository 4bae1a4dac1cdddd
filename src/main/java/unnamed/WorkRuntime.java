/*
 * The assembled work runtime: its database, task executor, schedulers, processor and trackers.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.List;

/**
 * The constructor stores each argument as given and checks none of them, so the caller must build
 * the processor, schedulers and trackers before assembling this.
 */
public class WorkRuntime {
    public final Context context;
    public final RuntimeConfig configuration;
    public final TaskExecutor taskExecutor;
    public final WorkDatabase database;
    public final List<WorkScheduler> schedulers;
    /**
     * The processor carries its own context, configuration, task executor and database; nothing
     * here checks that they are the same objects as this runtime's fields.
     */
    public final WorkProcessor processor;
    public final SchedulerHelper trackers;

    public WorkRuntime(Context context, RuntimeConfig configuration, TaskExecutor taskExecutor, WorkDatabase database, List<WorkScheduler> schedulers, WorkProcessor processor, SchedulerHelper trackers) {
        this.context = context;
        this.configuration = configuration;
        this.taskExecutor = taskExecutor;
        this.database = database;
        this.schedulers = schedulers;
        this.processor = processor;
        this.trackers = trackers;
    }
}
