/*
 * Binder contract for sending a result code and an optional Bundle to a ParcelableResultReceiver.
 * Stub is the in-process side: it registers itself under a fixed descriptor, answers interface
 * queries with that descriptor and, for transaction 1, unpacks the result and forwards it to
 * ResultBinder.send. Proxy only wraps a remote IBinder and hands it back from asBinder.
 */
package app.os.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which a result is delivered to a {@link ParcelableResultReceiver}.
 */
public interface IResultReceiver extends IInterface {
    /**
     * Local binder side; an incoming result is handed to the owning receiver.
     */
    abstract class Stub extends Binder implements IResultReceiver {
        public static final int TRANSACTION_NONE = 0;

        public Stub() {
            // Registering under this descriptor lets queryLocalInterface with the same string
            // return this object in the same process, so ParcelableResultReceiver can skip the
            // proxy.
            this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                }
                case 1: {
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    int resultCode;
                    resultCode = data.readInt();
                    Bundle resultData;
                    // The parcel holds the int result code, then an int presence flag, then the
                    // Bundle only when that flag is non-zero.
                    if (0 != data.readInt()) {
                        resultData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        resultData = null;
                    }
                    // Because of this cast, only a ResultBinder can handle transaction 1.
                    ParcelableResultReceiver.ResultBinder resultBinder = (ParcelableResultReceiver.ResultBinder) this;
                    resultBinder.send(resultCode, resultData);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IResultReceiver {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
