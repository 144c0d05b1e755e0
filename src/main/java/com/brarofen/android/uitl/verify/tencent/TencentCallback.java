package com.brarofen.android.uitl.verify.tencent;

/**
 * The result of a face check: whether it passed, and the verifier's message.
 */
public interface TencentCallback {
    void onResponse(boolean isSuccess, String error);
}
