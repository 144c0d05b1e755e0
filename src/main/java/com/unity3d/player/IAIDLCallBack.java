/*
 * Declares two calls into the Unity side along with their binder plumbing. The receiving end
 * extends Stub, whose onTransact decodes each transaction code and calls its own method.
 * asInterface gives a caller the same object when the binder is in its process. Otherwise it gives
 * a Proxy that writes the interface token and arguments into a Parcel, transacts, rethrows any
 * remote exception and reads the result. Both ends must agree on the descriptor and on the codes.
 */
package com.unity3d.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The AIDL interface the main process calls the Unity process through (hand-written: its .aidl is not in
 * the tree), in the form the AIDL compiler gives: a binder of another process is reached through the Proxy.
 */
public interface IAIDLCallBack extends IInterface {
    void main2Unity(String json) throws RemoteException;

    String getAppManagerCurrentActivityName() throws RemoteException;

    abstract class Stub extends Binder implements IAIDLCallBack {
        /**
         * Every Proxy call writes this as the interface token and enforceInterface checks it, so
         * on a mismatch the receiving side throws.
         */
        private static final String DESCRIPTOR = "com.unity3d.player.IAIDLCallBack";
        static final int TRANSACTION_main2Unity = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Codes are positional: onTransact's cases and the Proxy's transact calls must use the
         * same numbers.
         */
        static final int TRANSACTION_getAppManagerCurrentActivityName = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAIDLCallBack asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds the object attached in the constructor only when the
            // binder is in this process, so local calls skip parcelling.
            if (local instanceof IAIDLCallBack) return (IAIDLCallBack) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() { return this; }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's query for the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_main2Unity:
                    data.enforceInterface(DESCRIPTOR);
                    main2Unity(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getAppManagerCurrentActivityName:
                    data.enforceInterface(DESCRIPTOR);
                    // writeNoException goes before the result because the Proxy reads in that
                    // order: readException first, then readString.
                    String name = getAppManagerCurrentActivityName();
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAIDLCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void main2Unity(String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(json);
                    // With flags 0 this call blocks until the other side returns. An exception
                    // thrown there reappears here at readException.
                    mRemote.transact(TRANSACTION_main2Unity, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels come from a pool and go back in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAppManagerCurrentActivityName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getAppManagerCurrentActivityName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
