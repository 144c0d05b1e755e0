package com.brarofen.kaihei.utils;

/**
 * The Cocos mini-games' resources. The Cocos game engine is not part of this build, so there is
 * nothing to check.
 */
public class CocosResHelper {
    public static void checkCocosRes(boolean force) {
    }
}
