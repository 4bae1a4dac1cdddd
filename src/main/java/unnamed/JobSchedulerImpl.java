/*
 * The scheduler that hands work to the system JobScheduler, run by SystemJobService.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

public class JobSchedulerImpl extends WorkScheduler {
    public final Context context;
    public final WorkDatabase database;
    public final RuntimeConfig configuration;

    public JobSchedulerImpl(Context context, WorkDatabase database, RuntimeConfig configuration) {
        this.context = context;
        this.database = database;
        this.configuration = configuration;
    }
}
