package com.unity3d.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The AIDL interface the main process calls the Unity process through (hand-written: its .aidl is not in
 * the tree).
 */
public interface IAIDLCallBack extends IInterface {
    void main2Unity(String json) throws RemoteException;

    String getAppManagerCurrentActivityName() throws RemoteException;

    abstract class Stub extends Binder implements IAIDLCallBack {
        @Override
        public IBinder asBinder() { return this; }
    }
}
