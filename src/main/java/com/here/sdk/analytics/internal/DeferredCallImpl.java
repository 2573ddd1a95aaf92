/*
 * Runs one delayed listener call on the main looper: fireCall arms it and cancelCall disarms it. A
 * pending flag, read and written under this object's lock, decides whether the posted runnable
 * still calls the listener, so a cancel that races the handler still suppresses the call.
 */
package com.here.sdk.analytics.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Implementation that uses Handler to fire postDelayed until cancelled
 */
public class DeferredCallImpl extends DeferredCall {

    private static final String TAG = LogHelpers.makeTag(DeferredCallImpl.class);

    /**
     * True from fireCall until the runnable runs or cancelCall clears it.
     */
    private volatile boolean mIsPending = false;

    private final DeferredCallListener mListener;

    private final long mDelayInMsec;

    private final Handler mHandler;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag first lets the listener call fireCall again; the listener runs
            // while holding this object's lock.
            synchronized (DeferredCallImpl.this) {
                if (mIsPending) {
                    mIsPending = false;
                    mListener.onDeferredCall();
                }
            }
        }
    };

    public DeferredCallImpl(DeferredCallListener listener, final long delayInMsec) {
        mListener = listener;
        mDelayInMsec = delayInMsec;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public synchronized boolean cancelCall() {
        if (mIsPending) {
            mIsPending = false;
            mHandler.removeCallbacks(mRunnable);
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean fireCall() {
        // A second fireCall while pending is refused and does not restart the delay.
        if (mIsPending) {
            // already fired call
            LogHelpers.w(TAG, "Deferred called is already fired");
            return false;
        }
        mIsPending = true;
        mHandler.postDelayed(mRunnable, mDelayInMsec);
        return true;
    }

    @Override
    public synchronized boolean isPending() {
        return mIsPending;
    }

}
