package com.unity3d.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The AIDL interface the Unity process calls the main process through (hand-written: its .aidl is not in
 * the tree); with both ends in one process the binder is local.
 */
public interface IAIDLUnity2Main extends IInterface {
    void unity2Main(int methodType, String data) throws RemoteException;

    void setAIDLCallBack(IAIDLCallBack callBack) throws RemoteException;

    void setAIDLUnityActivityCallBack(IAIDLUnityActivityCallback callBack) throws RemoteException;

    abstract class Stub extends Binder implements IAIDLUnity2Main {
        private static final String DESCRIPTOR = "com.unity3d.player.IAIDLUnity2Main";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAIDLUnity2Main asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAIDLUnity2Main) return (IAIDLUnity2Main) local;
            throw new UnsupportedOperationException("the Unity process runs in the main process here");
        }

        @Override
        public IBinder asBinder() { return this; }
    }
}
