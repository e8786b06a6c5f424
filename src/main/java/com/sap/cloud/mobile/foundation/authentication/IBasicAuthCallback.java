/*
 * Binder IPC contract that delivers a username and password pair across processes. Its Proxy packs
 * both strings into a parcel and sends them to the remote binder as transaction
 * FIRST_CALL_TRANSACTION.
 */
package com.sap.cloud.mobile.foundation.authentication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * This is a Basic Auth callback interface.
 */
public interface IBasicAuthCallback extends IInterface {
    /** Remote-invokable method. */
    void onCredentials(String username, String password) throws RemoteException;
    /** Local-side IPC implementation stub. */
    abstract class Stub extends Binder implements IBasicAuthCallback {
        /** Proxy that forwards calls to a remote callback. */
        public static final class Proxy implements IBasicAuthCallback {
            /**
             * Must be set to the remote binder before onCredentials is called.
             */
            public IBinder remote;
            @Override public final IBinder asBinder() { return remote; }
            @Override public final void onCredentials(String username, String password) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The descriptor lets the receiving side check the parcel with
                    // enforceInterface before it reads the strings.
                    _data.writeInterfaceToken("com.sap.cloud.mobile.foundation.authentication.IBasicAuthCallback");
                    _data.writeString(username);
                    _data.writeString(password);
                    // Flag 0 makes this a blocking two-way call that waits for the reply.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static final int DEFAULT_VALUE = 0;
    }
}
