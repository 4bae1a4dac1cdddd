/*
 * Stands in for WorkManager's androidx.work.impl.background.systemjob.SystemJobService, the
 * JobService that runs work the system JobScheduler starts. Here it runs nothing.
 */
package androidx.work.impl.background.systemjob;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class SystemJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
