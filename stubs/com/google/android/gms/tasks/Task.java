// Stand-in for the Play services Task: a result that arrives later (e.e.a.b.n.h0 is the implementation).
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

public abstract class Task<T> {
	/** The listener runs on the main thread once the task has succeeded. */
	public abstract Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener);

	public abstract Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener);

	public abstract Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener);

	public abstract T getResult();

	public abstract boolean isSuccessful();
}
