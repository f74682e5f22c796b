/*
 * Stand-in for the keep-alive daemon library's job service: the daemon is not rebuilt and never
 * schedules it; only its class name is handed to the daemon configuration.
 */
package cootek.bbase.daemon.core;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class BBaseJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
