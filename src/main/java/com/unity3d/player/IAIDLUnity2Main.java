/*
 * Carries the Unity side's messages to the main process and lets the Unity side register the two
 * callback interfaces it is answered through. Stub.onTransact reads each call's arguments in the
 * order its Proxy wrote them and calls the implementation. asInterface returns the local Stub
 * in-process and a Proxy otherwise. Callbacks cross as binders: the Proxy sends
 * callBack.asBinder() or null. The receiving Stub then rebuilds a typed object with that
 * callback's own asInterface, so the receiver holds a Proxy back into the caller's process.
 */
package com.unity3d.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The AIDL interface the Unity process calls the main process through (hand-written: its .aidl is not in
 * the tree), in the form the AIDL compiler gives: a binder of another process is reached through the Proxy,
 * and with both ends in one process the binder is local.
 */
public interface IAIDLUnity2Main extends IInterface {
    void unity2Main(int methodType, String data) throws RemoteException;

    void setAIDLCallBack(IAIDLCallBack callBack) throws RemoteException;

    void setAIDLUnityActivityCallBack(IAIDLUnityActivityCallback callBack) throws RemoteException;

    abstract class Stub extends Binder implements IAIDLUnity2Main {
        private static final String DESCRIPTOR = "com.unity3d.player.IAIDLUnity2Main";
        /**
         * Each code names one method. onTransact's cases and the Proxy's transact calls must use
         * the same values, so adding a method means a new, unused offset.
         */
        static final int TRANSACTION_unity2Main = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setAIDLCallBack = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setAIDLUnityActivityCallBack = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAIDLUnity2Main asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAIDLUnity2Main) return (IAIDLUnity2Main) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() { return this; }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_unity2Main:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int first and then the string, matching what unity2Main's Proxy
                    // writes; swapping the reads would misdecode both.
                    unity2Main(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setAIDLCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder makes asInterface return null, so a null passed to the Proxy's
                    // setAIDLCallBack reaches the implementation as null.
                    setAIDLCallBack(IAIDLCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setAIDLUnityActivityCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    // The activity callback crosses the same way. A binder from this same process
                    // comes back as the original object, not as a Proxy.
                    setAIDLUnityActivityCallBack(IAIDLUnityActivityCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAIDLUnity2Main {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void unity2Main(int methodType, String paramsJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(methodType);
                    data.writeString(paramsJson);
                    mRemote.transact(TRANSACTION_unity2Main, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAIDLCallBack(IAIDLCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder is written. For a local Stub that is the object
                    // itself; for a Proxy it is the remote binder it wraps, so a received callback
                    // can be passed on again.
                    data.writeStrongBinder(callBack == null ? null : callBack.asBinder());
                    mRemote.transact(TRANSACTION_setAIDLCallBack, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAIDLUnityActivityCallBack(IAIDLUnityActivityCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callBack == null ? null : callBack.asBinder());
                    mRemote.transact(TRANSACTION_setAIDLUnityActivityCallBack, data, reply, 0);
                    // Rethrows an exception that the implementation raised on the other side.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
