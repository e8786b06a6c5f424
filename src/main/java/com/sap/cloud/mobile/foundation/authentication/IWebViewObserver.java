/*
 * Binder IPC contract that tells another process about web view navigation, asks it whether to
 * take over a URL, and tells it about dismissal. Stub.asInterface returns either the same-process
 * implementation or a Proxy around the binder. The Proxy writes each call into a parcel under a
 * numbered transaction code, and Stub.onTransact reads the same code, unpacks the arguments in the
 * same order and calls the matching method. FIRST_CALL_TRANSACTION plus 0, 1 and 2 stand for
 * onNavigate, handleUrl and onDismiss on both sides, so the codes must change together.
 */
package com.sap.cloud.mobile.foundation.authentication;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWebViewObserver extends IInterface {

    /** Local-side IPC implementation stub. */
    abstract class Stub extends Binder implements IWebViewObserver {
        /** Proxy that forwards calls to a remote observer. */
        public static final class Proxy implements IWebViewObserver {
            /**
             * Binder of the remote implementation; asInterface sets it right after it creates the
             * proxy.
             */
            public IBinder remote;
            @Override public final IBinder asBinder() { return remote; }

            @Override
            public final void onNavigate(Uri url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.sap.cloud.mobile.foundation.authentication.IWebViewObserver");
                    // A nullable Uri is sent as a presence flag: 1 followed by the Uri's own
                    // parcel form, or just 0. onTransact reads these back in the same order.
                    if (url != null) {
                        _data.writeInt(1);
                        url.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes the call block until the remote side has replied.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // Rethrows an exception that the remote implementation reported in place of a
                    // normal reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final boolean handleUrl(Uri url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.sap.cloud.mobile.foundation.authentication.IWebViewObserver");
                    if (url != null) {
                        _data.writeInt(1);
                        url.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
                    _reply.readException();
                    // The remote side writes the boolean as an int, 1 for true and 0 for false, so
                    // any nonzero value reads as true.
                    return (0 != _reply.readInt());
                } finally {
                    // The parcels go back to the pool in finally, so they are released even when
                    // the transaction throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onDismiss() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.sap.cloud.mobile.foundation.authentication.IWebViewObserver");
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Cast an IBinder object into an IWebViewObserver interface,
         * generating a proxy if needed.
         */
        public static IWebViewObserver asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder lives in this process, so
            // same-process callers skip parceling entirely.
            IInterface iin = obj.queryLocalInterface("com.sap.cloud.mobile.foundation.authentication.IWebViewObserver");
            if (((iin != null) && (iin instanceof IWebViewObserver))) {
                return ((IWebViewObserver) iin);
            }
            Proxy proxy = new Proxy();
            proxy.remote = obj;
            return proxy;
        }

        @Override
        public final android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only method-call codes are checked against the descriptor; system codes such as
            // INTERFACE_TRANSACTION carry no token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.sap.cloud.mobile.foundation.authentication.IWebViewObserver");
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with the interface name.
                    reply.writeString("com.sap.cloud.mobile.foundation.authentication.IWebViewObserver");
                    return true;
                }

                case FIRST_CALL_TRANSACTION: {
                    android.net.Uri _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onNavigate(_arg0);
                    reply.writeNoException();
                    return true;
                }

                case FIRST_CALL_TRANSACTION + 1: {
                    android.net.Uri _arg0;
                    // Decoding mirrors the proxy: a nonzero flag means a Uri follows.
                    if ((0 != data.readInt())) {
                        _arg0 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean result = handleUrl(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }

                case FIRST_CALL_TRANSACTION + 2: {
                    onDismiss();
                    reply.writeNoException();
                    return true;
                }

                // Any other code goes to Binder's own handling.
                default: return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /** Remote-invokable method. */
    void onNavigate(Uri url) throws RemoteException;

    /** Remote-invokable method. */
    boolean handleUrl(Uri url) throws RemoteException;

    /** Remote-invokable method. */
    void onDismiss() throws RemoteException;
}
