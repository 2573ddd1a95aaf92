// Stand-in for the Play services TaskExecutors (minified e.e.a.b.n.l).
package e.e.a.b.n;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public final class l {
	/** MAIN_THREAD */
	public static final Executor a = TaskExecutors.MAIN_THREAD;
}
