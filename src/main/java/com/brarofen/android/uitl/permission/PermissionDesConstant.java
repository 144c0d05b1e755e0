package com.brarofen.android.uitl.permission;

/**
 * Why the app asks for a permission, as the user reads it before the system asks.
 */
public class PermissionDesConstant {
    public static final String PERMISSION_EXTERNAL_STORAGE_AND_CAMERA = "用于扫码、拍照和选择相册图片";
    public static final String PERMISSION_EXTERNAL_STORAGE = "用于选择相册图片和保存图片";
    public static final String PERMISSION_AUDIO = "用于语音聊天和发送语音";
    public static final String PERMISSION_EXTERNAL_STORAGE_AND_AUDIO = "用于选择文件、录制和发送语音";
}
