// Stand-in for androidx.core.app.JobIntentService (minified c.i.b.h): enqueued work starts the
// service, which hands each work intent to its work method on a thread of its own, then stops.
package androidx.core.app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

public abstract class JobIntentService extends Service {
	public static final Object sLock = new Object();
	/** The job id each service component was first given. */
	private static final HashMap<ComponentName, Integer> jobIds = new HashMap<>();

	/** The enqueuer of the service component, which keeps its first job id. */
	public static WorkEnqueuer getWorkEnqueuer(Context context, ComponentName component, boolean hasJobId, int jobId) {
		synchronized (jobIds) {
			Integer first = jobIds.get(component);
			if (first == null) {
				if (!hasJobId) {
					throw new IllegalArgumentException("Can't be here without a job id");
				}
				jobIds.put(component, first = jobId);
			}
			return new WorkEnqueuer(context, component, first);
		}
	}

	protected abstract void onHandleWork(Intent work);

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread(() -> {
			onHandleWork(intent);
			stopSelf(startId);
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static final class WorkEnqueuer {
		private final int jobId;
		private final Context context;
		private final ComponentName component;

		WorkEnqueuer(Context context, ComponentName component, int jobId) {
			this.jobId = jobId;
			this.context = context.getApplicationContext();
			this.component = component;
		}

		public void ensureJobId(int id) {
			if (id != jobId) {
				throw new IllegalArgumentException("Given job ID " + id + " is different than previous " + jobId);
			}
		}

		public void enqueueWork(Intent work) {
			context.startService(new Intent(work).setComponent(component));
		}
	}
}
