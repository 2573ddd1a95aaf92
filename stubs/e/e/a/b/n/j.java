// Stand-in for the Play services Task (minified e.e.a.b.n.j); h0 is the implementation.
package e.e.a.b.n;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public abstract class j<T> extends Task<T> {
	/** addOnSuccessListener(Activity, listener) */
	public abstract j<T> e(Activity activity, OnSuccessListener<? super T> listener);

	/** addOnSuccessListener(listener) */
	public abstract j<T> f(OnSuccessListener<? super T> listener);

	/** getResult */
	public abstract T m();

	/** isSuccessful */
	public abstract boolean q();
}
