package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the JPush SDK's long-lived service: no push connection is kept. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
