package com.brarofen.android.network;

/**
 * The server environment the app talks to.
 */
public enum NetEnv {
    PRODUCT, PRE_RELEASE, TEST
}
