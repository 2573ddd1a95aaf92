// Stand-in for androidx.core.app.JobIntentService (minified c.i.b.h): work is queued with the framework JobScheduler.
package c.i.b;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

public class h extends Service {
	/** sLock */
	public static final Object f = new Object();
	/** The job id each service component was first given. */
	private static final HashMap<ComponentName, Integer> jobIds = new HashMap<>();

	/** getWorkEnqueuer: the enqueuer of the service component, which keeps its first job id. */
	public static h_2 b(Context context, ComponentName component, boolean hasJobId, int jobId) {
		synchronized (jobIds) {
			Integer first = jobIds.get(component);
			if (first == null) {
				if (!hasJobId) {
					throw new IllegalArgumentException("Can't be here without a job id");
				}
				jobIds.put(component, first = jobId);
			}
			return new h_2(context, component, first);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** WorkEnqueuer for the JobScheduler. */
	public static final class h_2 {
		private final int jobId;
		private final JobInfo job;
		private final JobScheduler scheduler;

		h_2(Context context, ComponentName component, int jobId) {
			this.jobId = jobId;
			job = new JobInfo.Builder(jobId, component).setOverrideDeadline(0).build();
			scheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
		}

		/** ensureJobId */
		public void b(int id) {
			if (id != jobId) {
				throw new IllegalArgumentException("Given job ID " + id + " is different than previous " + jobId);
			}
		}

		/** enqueueWork */
		public void a(Intent work) {
			scheduler.enqueue(job, new JobWorkItem(work));
		}
	}
}
