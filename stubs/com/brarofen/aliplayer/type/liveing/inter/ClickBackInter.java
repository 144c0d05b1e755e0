package com.brarofen.aliplayer.type.liveing.inter;

/** Plain stand-in for the app's Aliyun player module (absent here; it wraps the vendor's native video player): it takes the calls and plays nothing. */
public interface ClickBackInter {
    void clickBackIcon();
}
