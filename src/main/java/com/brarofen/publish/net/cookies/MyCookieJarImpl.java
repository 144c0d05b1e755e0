/*
 * Keeps received cookies in memory per request host and returns them on later requests to that
 * host, together with two cookies built from other stored values. The store is a static map shared
 * by every instance, keyed by host and then by cookie name. A Brarofen_Passport cookie is also
 * written to MMKV, where HeaderInterceptor reads it for its Cookie header. clearCookies empties
 * only the in-memory map; the persisted string stays.
 */
package com.brarofen.publish.net.cookies;

import android.text.TextUtils;

import com.brarofen.publish.utils.PublicUtils;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 添加cookie
 */
public class MyCookieJarImpl implements CookieJar {

    /**
     * Maps host to (cookie name to cookie). Because it is static, it lives for the process and is
     * shared by all jars. A later cookie with the same name for the same host replaces the earlier
     * one, whatever its path.
     */
    private static ConcurrentHashMap<String, Map<String, Cookie>> cookieStore = new ConcurrentHashMap<>();


    /**
     * 清除cookie
     */
    public static void clearCookies() {
        // Drops every host's cookies at once.
        cookieStore.clear();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (!cookies.isEmpty()) {
            for (Cookie cookie : cookies) {
                String cookiesStr = cookie.toString();
                // Only Brarofen_Passport is also persisted, cut to the part before the first ';'. For
                // example, "Brarofen_Passport=abc; path=/" is stored as "Brarofen_Passport=abc".
                if (cookiesStr.startsWith("Brarofen_Passport")) {
                    cookiesStr = cookiesStr.split(";")[0];
                    //保存cookies
                    MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, cookiesStr);
                }
            }
        }

        // The key is the request host, not the cookie's Domain attribute, so a cookie is only
        // returned to the exact host that received it.
        String domain = url.host();
        Map<String, Cookie> cookieMap = cookieStore.get(domain);
        // For a known host, the incoming cookies are merged into its map in place. Names absent
        // from this response keep their old values.
        if (cookieMap != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieMap.put(cookies.get(i).name(), cookies.get(i));
            }
            if (cookieMap != null) {
                cookieStore.put(domain, cookieMap);
            }
            return;
        }
        // First response from this host: a new map is stored even when the list is empty.
        cookieMap = new ConcurrentHashMap<>();
        for (int i = 0; i < cookies.size(); i++) {
            cookieMap.put(cookies.get(i).name(), cookies.get(i));
        }
        cookieStore.put(domain, cookieMap);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String domain = url.host();
        Map<String, Cookie> cookieMap = cookieStore.get(domain);
        List<Cookie> list = new ArrayList<>();

        if (cookieMap != null) {
            for (Cookie cookie : cookieMap.values()) {
                // Expired cookies are skipped here but stay in the map. Path and secure flags are
                // not checked, so every unexpired cookie for the host is sent.
                if (cookie.expiresAt() >= System.currentTimeMillis()) {
                    list.add(cookie);
                }
            }
        }

        // Two extra cookies are built for each request, scoped to this host and the exact request
        // path. If a stored Brarofen_Passport exists too, the list carries both. Cookie.Builder
        // throws on a value it rejects, and the catch lets the request go on without this cookie.
        try {
            //Socket 的cookie
            String socketCookieStr = PublicUtils.getSocketCookieStr();
            if (!TextUtils.isEmpty(socketCookieStr)) {
                Cookie socketCookie = new Cookie.Builder()
                        .name("Brarofen_Passport")
                        .value(socketCookieStr)
                        .expiresAt(32520716039L)
                        .domain(domain)
                        .path(url.encodedPath())
                        .build();

                if (socketCookie != null) {
                    list.add(socketCookie);
                }
            }
        } catch (Exception e) {
        }

        //添加tgid到cookie
        String tgid = MmkvConfigUtils.getInstance().readString("tgid");
        // Unlike the socket cookie, this builder runs outside a try, so an exception it throws
        // reaches the caller.
        if (!TextUtils.isEmpty(tgid)) {
            Cookie tgidCookie = new Cookie.Builder()
                    .name("tgid")
                    .value(tgid)
                    .expiresAt(32520716039L)
                    .domain(domain)
                    .path(url.encodedPath())
                    .build();

            if (tgidCookie != null) {
                list.add(tgidCookie);
            }
        }

        // Order is stored cookies first, then the socket cookie, then tgid.
        return list;
    }
}
