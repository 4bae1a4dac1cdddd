/*
 * Runs the work runtime's work: it holds the context, configuration, task executor and database
 * it works with.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

public class WorkProcessor {
    public final Context context;
    public final RuntimeConfig configuration;
    public final TaskExecutor taskExecutor;
    public final WorkDatabase database;

    public WorkProcessor(Context context, RuntimeConfig configuration, TaskExecutor taskExecutor, WorkDatabase database) {
        this.context = context;
        this.configuration = configuration;
        this.taskExecutor = taskExecutor;
        this.database = database;
    }
}
