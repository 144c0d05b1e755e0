package com.brarofen.android.uitl.permission;

/**
 * Why the app asks for a permission, shown to the user before the system asks.
 */
public class PermissionDesConstant {
    public static final String PERMISSION_AUDIO = "录音权限：用于语音聊天、发送语音消息";
    public static final String PERMISSION_EXTERNAL_STORAGE = "存储权限：用于选择、保存图片和视频";
    public static final String PERMISSION_EXTERNAL_STORAGE_AND_AUDIO = "存储和录音权限：用于选择文件、录制和发送语音";
    public static final String PERMISSION_EXTERNAL_STORAGE_AND_CAMERA = "存储和相机权限：用于拍摄、选择和上传图片";
}
