// Stand-in for React Native's DefaultHardwareBackBtnHandler: the back action when JS leaves it unhandled.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
