/*
 * The work runtime's constraint trackers: they watch the device through the application context
 * and report on the task executor.
 */
package unnamed;

import android.content.Context;

public class SchedulerHelper {
    public final Context context;
    public final TaskExecutor taskExecutor;

    public SchedulerHelper(Context context, TaskExecutor taskExecutor) {
        this.context = context;
        this.taskExecutor = taskExecutor;
    }
}
