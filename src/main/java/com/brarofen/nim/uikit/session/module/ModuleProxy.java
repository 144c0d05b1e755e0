package com.brarofen.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What a chat's parts ask of the screen that holds them.
 */
public interface ModuleProxy {
    boolean sendMessage(IMMessage message);

    boolean sendMessage(IMMessage message, IMessageCallback messageCallback);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);

    void onClickPhotoCameraPanelExpand();
}
