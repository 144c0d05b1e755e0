package com.tencent.tauth;

/** Stand-in for the QQ open SDK (a sign-in service): only the members the app calls. */
public class Tencent {
    public static void setIsPermissionGranted(boolean granted) {
    }
}
