// Stand-in for the app's share module over the Umeng share SDK (share services, not rebuilt): the platforms.
package com.brarofen.umen.share;

public enum SharePlatform {
    WE_CHAT, WE_CHAT_CIRCLE, QQ, SINA
}
