package com.unity3d.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The AIDL interface the main process calls the Unity activity through (hand-written: its .aidl is not
 * in the tree).
 */
public interface IAIDLUnityActivityCallback extends IInterface {
    void main2UnityActivity(int methodType, String action, String paramsJson) throws RemoteException;

    abstract class Stub extends Binder implements IAIDLUnityActivityCallback {
        @Override
        public IBinder asBinder() { return this; }
    }
}
