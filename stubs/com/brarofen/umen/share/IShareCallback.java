// Stand-in for the app's share module over the Umeng share SDK (share services, not rebuilt): a share's outcome.
package com.brarofen.umen.share;

public interface IShareCallback {
    void onResult();

    /** 901: the platform's app is not installed */
    void onFailure(int errorCode);

    void onError();
}
