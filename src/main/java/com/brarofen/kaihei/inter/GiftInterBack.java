/*
 * Callback that carries a gift-send result: a code, gift details, names, images and a list of user
 * IDs.
 */
package com.brarofen.kaihei.inter;

import java.util.List;

public interface GiftInterBack {
    public void sendGiftSucces(int code, int giftType, String theme, int diamond, String icon, String name, String headimg, String toName, List<Integer> uIDSet);
}
