// Stand-in for statics R8 merged into e.e.a.b.j.b: CameraUpdateFactory (g, i), BitmapDescriptorFactory (f) and Tasks.await (b).
package e.e.a.b.j;

import android.os.Looper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class b_2 {
	/** BitmapDescriptorFactory.fromResource */
	public static BitmapDescriptor f(int resourceId) {
		return BitmapDescriptorFactory.fromResource(resourceId);
	}

	/** CameraUpdateFactory.newLatLng */
	public static CameraUpdate g(LatLng target) {
		return CameraUpdateFactory.newLatLngZoom(target, Float.NaN);
	}

	/** CameraUpdateFactory.newLatLngZoom */
	public static CameraUpdate i(LatLng target, float zoom) {
		return CameraUpdateFactory.newLatLngZoom(target, zoom);
	}

	/** Tasks.await: blocks a worker thread until the task has its result. */
	public static <T> T b(Task<T> task, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Must not be called on the main application thread");
		}
		final CountDownLatch done = new CountDownLatch(1);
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
