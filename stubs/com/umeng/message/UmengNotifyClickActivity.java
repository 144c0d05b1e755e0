package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's vendor-channel click screen: the intent it is opened with
 * (its "body" extra is the message) is handed to {@link #onMessage(Intent)}.
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(UMessage msg) {
    }

    @Deprecated
    public void onMessage(Intent intent) {
    }
}
