package com.brarofen.aliplayer.demo.utils;

/** Plain stand-in for the app's Aliyun player module (absent here; it wraps the vendor's native video player): it takes the calls and plays nothing. */
public enum AliyunScreenMode {
    Small, Full
}
