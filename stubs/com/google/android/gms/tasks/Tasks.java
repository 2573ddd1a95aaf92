// Stand-in for the Play services Tasks statics.
package com.google.android.gms.tasks;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Blocks a worker thread until success or timeout.
 */
public final class Tasks {
	/** Blocks a worker thread until the task has its result. */
	public static <T> T await(Task<T> task, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Must not be called on the main application thread");
		}
		final CountDownLatch done = new CountDownLatch(1);
		// Only success counts down, so a failed task ends in a timeout here, not an
		// ExecutionException as in Play services.
		task.addOnSuccessListener(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		}, new OnSuccessListener<T>() {
			@Override
			public void onSuccess(T result) {
				done.countDown();
			}
		});
		if (!done.await(timeout, unit)) {
			throw new TimeoutException("Timed out waiting for Task");
		}
		return task.getResult();
	}
}
