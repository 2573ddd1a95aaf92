package app.os.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of an {@link IResultReceiver} binder, so a result callback can be
 * passed inside a Bundle.
 */
@SuppressLint("BanParcelableUsage")
public class ParcelableResultReceiver implements Parcelable {
    public static final Creator<ParcelableResultReceiver> CREATOR = new Creator<ParcelableResultReceiver>() {
        @Override
        public ParcelableResultReceiver createFromParcel(Parcel parcel) {
            return new ParcelableResultReceiver(parcel);
        }

        @Override
        public ParcelableResultReceiver[] newArray(int size) {
            return new ParcelableResultReceiver[size];
        }
    };

    public IResultReceiver receiver;

    /**
     * Reads the receiver binder; a local receiver is used directly, a remote one is wrapped in a proxy.
     *
     * @param parcel The parcel holding the receiver binder.
     */
    public ParcelableResultReceiver(Parcel parcel) {
        // A null binder leaves the receiver null. writeToParcel creates a local ResultBinder the
        // first time the object is written.
        IBinder binder = parcel.readStrongBinder();
        int transactionNone = IResultReceiver.Stub.TRANSACTION_NONE;
        IResultReceiver resultReceiver;
        if (binder == null) {
            resultReceiver = null;
        } else {
            // Inside the same process this returns the ResultBinder itself, so results reach
            // onReceiveResult without a binder transaction. The descriptor must match the one in
            // Stub.
            IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            resultReceiver = localInterface != null && localInterface instanceof IResultReceiver
                    ? (IResultReceiver) localInterface
                    : new IResultReceiver.Stub.Proxy(binder);
        }
        receiver = resultReceiver;
    }

    /**
     * Writes the receiver binder, creating a local one first if none exists yet.
     *
     * @param dest  The parcel to write to.
     * @param flags Additional flags about how the object should be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lock ensures only one ResultBinder is created, so concurrent writes all carry the
        // same binder.
        synchronized (this) {
            if (receiver == null) {
                receiver = new ResultBinder();
            }

            dest.writeStrongBinder(receiver.asBinder());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Called when a result arrives through the binder.
     *
     * @param resultCode The result code
     * @param resultData The result data, may be null
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {

    }

    /**
     * Local binder that hands incoming results to the enclosing receiver.
     */
    public class ResultBinder extends IResultReceiver.Stub {
        /**
         * For a result sent from another process, this runs on a binder thread, not the main
         * thread.
         */
        void send(int resultCode, Bundle resultData) {
            onReceiveResult(resultCode, resultData);
        }
    }
}
