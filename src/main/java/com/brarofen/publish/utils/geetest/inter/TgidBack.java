/*
 * Single no-argument callback, tgidFinish, letting an implementer receive a completion signal.
 */
package com.brarofen.publish.utils.geetest.inter;

public interface TgidBack {
    void tgidFinish();
}
