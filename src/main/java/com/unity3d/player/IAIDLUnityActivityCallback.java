/*
 * Delivers one call from the main process to the Unity activity: a method type, an action and a
 * JSON string. The activity's Stub subclass receives it in onTransact, which checks the interface
 * token and reads the int and the two strings in the order the Proxy wrote them. The caller's side
 * gets a Proxy from asInterface, as IAIDLUnity2Main.Stub does when this callback is registered
 * with it.
 */
package com.unity3d.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The AIDL interface the main process calls the Unity activity through (hand-written: its .aidl is not
 * in the tree), in the form the AIDL compiler gives: a binder of another process is reached through the
 * Proxy.
 */
public interface IAIDLUnityActivityCallback extends IInterface {
    void main2UnityActivity(int methodType, String action, String paramsJson) throws RemoteException;

    abstract class Stub extends Binder implements IAIDLUnityActivityCallback {
        private static final String DESCRIPTOR = "com.unity3d.player.IAIDLUnityActivityCallback";
        /**
         * This is the only code; any other code falls through to Binder's default handling.
         */
        static final int TRANSACTION_main2UnityActivity = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAIDLUnityActivityCallback asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAIDLUnityActivityCallback) return (IAIDLUnityActivityCallback) local;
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
                case TRANSACTION_main2UnityActivity:
                    data.enforceInterface(DESCRIPTOR);
                    // The strings are read positionally; a null written by the Proxy arrives here
                    // as null.
                    main2UnityActivity(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAIDLUnityActivityCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void main2UnityActivity(int methodType, String action, String paramsJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(methodType);
                    // action goes before paramsJson, and reordering either side would swap the two
                    // values.
                    data.writeString(action);
                    data.writeString(paramsJson);
                    // With flags 0 this returns only after the activity's method has finished, and
                    // an exception it threw rethrows at readException.
                    mRemote.transact(TRANSACTION_main2UnityActivity, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
