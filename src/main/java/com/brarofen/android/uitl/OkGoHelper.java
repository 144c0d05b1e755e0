package com.brarofen.android.uitl;

import android.app.Application;

import com.brarofen.commonnet.OkHttpClientSingleton;
import com.lzy.okgo.OkGo;

/**
 * Sets up OkGo, the downloads' HTTP library, on the common client.
 */
public class OkGoHelper {
    public static void initOkGo(Application application) {
        OkGo.getInstance().init(application).setOkHttpClient(OkHttpClientSingleton.getInstance());
    }
}
