package com.brarofen.chatroom.utils;

import com.brarofen.commonnet.OkHttpClientSingleton;

import java.io.File;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Plain OkHttp requests of the chat room: picture uploads.
 */
public class OkManager {
    private static final OkManager INSTANCE = new OkManager();

    public static OkManager getInstance() {
        return INSTANCE;
    }

    /** posts the picture at [path] as multipart "file", with the login cookie */
    public void postCommitImg(String url, String path, String cookie, Callback callback) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        Request request = new Request.Builder().url(url).header("Cookie", cookie == null ? "" : cookie).post(body).build();
        OkHttpClientSingleton.getInstance().newCall(request).enqueue(callback);
    }
}
