// Stand-in for androidx.core.app.JobIntentService (minified c.i.b.h): enqueued work starts the
// service, which hands each work intent to its work method on a thread of its own, then stops.
package c.i.b;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

public abstract class h extends Service {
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

	/** onHandleWork */
	protected abstract void e(Intent work);

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread(() -> {
			e(intent);
			stopSelf(startId);
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** WorkEnqueuer. */
	public static final class h_2 {
		private final int jobId;
		private final Context context;
		private final ComponentName component;

		h_2(Context context, ComponentName component, int jobId) {
			this.jobId = jobId;
			this.context = context.getApplicationContext();
			this.component = component;
		}

		/** ensureJobId */
		public void b(int id) {
			if (id != jobId) {
				throw new IllegalArgumentException("Given job ID " + id + " is different than previous " + jobId);
			}
		}

		/** enqueueWork */
		public void a(Intent work) {
			context.startService(new Intent(work).setComponent(component));
		}
	}
}
