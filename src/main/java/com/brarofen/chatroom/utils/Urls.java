package com.brarofen.chatroom.utils;

import com.brarofen.commonnet.DomainManager;

/** Web pages the room opens, on the H5 host of the environment in use, and its picture upload. */
public class Urls {
    /** the spending-limit settings page */
    public static String CONSUME_CHECK_URL = DomainManager.fetchDomainUrl("BASE_URL_Y") + "consumeCheck";
    /** the blind-box rules page (takes ?giftId=) */
    public static String GIFT_BLAND_BOX_DESC = DomainManager.fetchDomainUrl("BASE_URL_Y") + "blindBoxDesc";
    /** the chat room's picture upload (multipart "file"); answers the stored picture's address */
    public static String CHATROOM_IMAGE = DomainManager.fetchDomainUrl("BASE_URL_Y_API") + "Chatroom/upImage?format=json";
}
