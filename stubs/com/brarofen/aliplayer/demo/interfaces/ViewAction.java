package com.brarofen.aliplayer.demo.interfaces;

/** Plain stand-in for the app's Aliyun player module (absent here; it wraps the vendor's native video player): it takes the calls and plays nothing. */
public interface ViewAction {
    /** why a control view hides */
    enum HideType {
        Normal, End
    }

    void hide(HideType hideType);
}
