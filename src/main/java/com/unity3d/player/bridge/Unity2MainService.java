/*
 * Bound service that hands every client one shared binder, through which the Unity process sends
 * messages into this process and registers two remote callbacks. Each incoming message is logged
 * twice and then dispatched by its method type to the main-process listeners held by
 * UnityBridgeHelper. onDestroy clears both stored callbacks before the service finishes tearing
 * down.
 */
package com.unity3d.player.bridge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.unity3d.player.IAIDLCallBack;
import com.unity3d.player.IAIDLUnity2Main;
import com.unity3d.player.IAIDLUnityActivityCallback;

public class Unity2MainService extends Service {

    /**
     * Static, so every bind from any client returns the same binder instance for the life of the
     * process.
     */
    private static final IBinder BINDER = new Unity2MainBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return BINDER;
    }

    private static final class Unity2MainBinder extends IAIDLUnity2Main.Stub {

        @Override
        public void unity2Main(int methodType, String data) {
            com.unity3d.player.bridge.UnityBridgeLog.u2a("multi-main-receive", methodType, data);
            UnityBridgeHelper.log("主进程收到Unity进程消息", "methodType:" + methodType + "json:" + data);
            // Dispatch happens after both log calls, so a listener that throws still leaves the
            // message logged.
            UnityBridgeHelper.dispatchMainListener(methodType, data);
        }

        @Override
        public void setAIDLCallBack(IAIDLCallBack callBack) {
            UnityBridgeHelper.setIAIDLCallBack(callBack);
        }

        @Override
        public void setAIDLUnityActivityCallBack(IAIDLUnityActivityCallback callBack) {
            UnityBridgeHelper.setIAIDLUnityActivityCallBack(callBack);
        }


    }

    @Override
    public void onDestroy() {
        // Nulling both callbacks here drops the references to the remote side once this service is
        // gone.
        com.unity3d.player.bridge.UnityBridgeHelper.setIAIDLCallBack(null);
        com.unity3d.player.bridge.UnityBridgeHelper.setIAIDLUnityActivityCallBack(null);
        super.onDestroy();
    }
}
