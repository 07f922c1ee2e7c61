package com.obterel.yunpaysdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 云付通 app 绑定 AuthenticationService 后调用的授权接口。The build has no AIDL compiler, so this is
 * written by hand as the Java the aidl tool generates for
 *
 *     import com.obterel.yunpaysdk.AuthorUser;
 *     import com.obterel.yunpaysdk.IAuthenticationResultCallback;
 *     interface IAuthenticationHandle {
 *         void startAuthentication(in AuthorUser user, IAuthenticationResultCallback callback);
 *     }
 *
 * Stub (what the service returns from onBind) and Proxy (what a binding client in another process
 * gets), with the same descriptor, transaction code and parcel layout (a null flag, then the user;
 * the callback as a Binder), so it works across processes as well as in-process.
 */
public interface IAuthenticationHandle extends IInterface {

    void startAuthentication(AuthorUser user, IAuthenticationResultCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAuthenticationHandle {
        private static final String DESCRIPTOR = "com.obterel.yunpaysdk.IAuthenticationHandle";
        static final int TRANSACTION_startAuthentication = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the Binder is in this process, else a Proxy that calls through it.
         */
        public static IAuthenticationHandle asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAuthenticationHandle) {
                return (IAuthenticationHandle) local;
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
                case TRANSACTION_startAuthentication: {
                    data.enforceInterface(DESCRIPTOR);
                    AuthorUser user = data.readInt() != 0 ? AuthorUser.CREATOR.createFromParcel(data) : null;
                    IAuthenticationResultCallback callback =
                            IAuthenticationResultCallback.Stub.asInterface(data.readStrongBinder());
                    startAuthentication(user, callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAuthenticationHandle {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void startAuthentication(AuthorUser user, IAuthenticationResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (user != null) {
                        data.writeInt(1);
                        user.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_startAuthentication, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
