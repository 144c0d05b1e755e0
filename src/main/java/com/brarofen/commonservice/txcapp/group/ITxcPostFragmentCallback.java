package com.brarofen.commonservice.txcapp.group;

/**
 * What a post list tells the screen that holds it.
 */
public interface ITxcPostFragmentCallback {
    void rvScrollUpdate(long offset);

    void callbackLoadData(boolean isDataEmpty);

    void refreshComplete();
}
