package com.yhao.floatwindow.test;

/** Replacement for the app's fork of FloatWindow: told when the screen turns portrait or landscape. */
public interface ChangeScreenInter {
    void changeShuPing();

    void changeHengPing();
}
