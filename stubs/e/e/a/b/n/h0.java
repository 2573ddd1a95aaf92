// Stand-in for the Play services Task implementation (minified e.e.a.b.n.h0): completed once by setResult, then every listener gets the result through its executor.
package e.e.a.b.n;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class h0<T> extends Task<T> {
	private boolean complete;
	private T result;
	private final List<Runnable> waiting = new ArrayList<>();

	/** Completes the task with its result (null is a valid result). */
	public void setResult(T value) {
		List<Runnable> run;
		synchronized (this) {
			if (complete) {
				throw new IllegalStateException("Task is already complete");
			}
			complete = true;
			result = value;
			run = new ArrayList<>(waiting);
			waiting.clear();
		}
		for (Runnable delivery : run) {
			delivery.run();
		}
	}

	@Override
	public h0<T> addOnSuccessListener(final Executor executor, final OnSuccessListener<? super T> listener) {
		Runnable delivery = new Runnable() {
			@Override
			public void run() {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(result);
					}
				});
			}
		};
		synchronized (this) {
			if (!complete) {
				waiting.add(delivery);
				return this;
			}
		}
		delivery.run();
		return this;
	}

	@Override
	public h0<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
		return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
	}

	@Override
	public h0<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
		// The activity is ignored in this stub, so the listener stays registered after the
		// activity stops, unlike Play services, which removes activity-scoped listeners in onStop.
		return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
	}

	@Override
	public synchronized T getResult() {
		if (!complete) {
			throw new IllegalStateException("Task is not yet complete");
		}
		return result;
	}

	@Override
	public synchronized boolean isSuccessful() {
		return complete;
	}
}
