package com.obterel.yunpaysdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 授权结果回调。The build has no AIDL compiler, so this is written by hand as the Java the aidl
 * tool generates for
 *
 *     interface IAuthenticationResultCallback { void handleResult(boolean isSuccess); }
 *
 * Stub (the Binder the caller of the service passes in) and Proxy (what the service holds when the
 * caller lives in another process), with the same descriptor and transaction code, so it works
 * across processes as well as in-process.
 */
public interface IAuthenticationResultCallback extends IInterface {

    void handleResult(boolean isSuccess) throws RemoteException;

    abstract class Stub extends Binder implements IAuthenticationResultCallback {
        private static final String DESCRIPTOR = "com.obterel.yunpaysdk.IAuthenticationResultCallback";
        static final int TRANSACTION_handleResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the Binder is in this process, else a Proxy that calls through it.
         */
        public static IAuthenticationResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAuthenticationResultCallback) {
                return (IAuthenticationResultCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_handleResult:
                    data.enforceInterface(DESCRIPTOR);
                    handleResult(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAuthenticationResultCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void handleResult(boolean isSuccess) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSuccess ? 1 : 0);
                    mRemote.transact(TRANSACTION_handleResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
