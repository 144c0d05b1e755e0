/*
 * Expands URLs that contain "#" placeholders into full addresses. saveSocketResultMap stores
 * server-supplied key/value pairs as JSON in the MMKV config, replacing any earlier mapping.
 * getSocketResult reads that JSON back and substitutes every key it finds in the URL. When nothing
 * is stored, it uses the built-in default table instead. The single shared instance fills that
 * default table when it is constructed.
 */
package com.brarofen.publish.utils;

import android.text.TextUtils;

import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class SocketResultUtils {
    private static SocketResultUtils mInstance;

    private SocketResultUtils() {
        initDefaultSocketResultMap();
    }

    private Map<String, String> defaultSocketResultMap = new HashMap<>();

    /**
     * Fills the table only when it is empty, so calling it again never overwrites existing
     * entries.
     */
    private void initDefaultSocketResultMap() {
        if (null == defaultSocketResultMap) {
            defaultSocketResultMap = new HashMap<>();
        }
        if (defaultSocketResultMap.size() == 0) {
            defaultSocketResultMap.put("#u1#", "https://img3.imgdata.example/uploads/repayment/");
            defaultSocketResultMap.put("#u2#", "https://res.appsite.example/templet/play/images/app/");
            defaultSocketResultMap.put("#u3#", "https://img3.imgdata.example/uploads/play/");
            defaultSocketResultMap.put("#u4#", "https://ucavatar1.appsite.example/data/avatar/");
            defaultSocketResultMap.put("#u5#", "https://ucavatar2.appsite.example/data/avatar/");
            defaultSocketResultMap.put("#u6#", "https://ucavatar3.appsite.example/data/avatar/");
            defaultSocketResultMap.put("#u7#", "https://img3.imgdata.example/uploads/play2/banner/");
        }
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both passed the outer check from creating two instances.
     */
    public static SocketResultUtils getInstance() {
        if (null == mInstance) {
            synchronized (SocketResultUtils.class) {
                if (null == mInstance) {
                    mInstance = new SocketResultUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 存储socket回调地址映射关系
     */
    public void saveSocketResultMap(List<? extends List<String>> temp) {
        // A null list leaves the previously stored mapping untouched.
        if (null == temp) {
            return;
        }
        // Each call builds a fresh map, so the saved JSON replaces the whole earlier mapping
        // rather than merging with it.
        Map<String, String> socketResultMap = new HashMap<>();
        for (int i = 0; i < temp.size(); i++) {
            // Only two-element pairs are kept and other sizes are skipped. For a repeated key, the
            // later pair wins.
            if (temp.get(i).size() == 2) {
                socketResultMap.put(temp.get(i).get(0), temp.get(i).get(1));
            }
        }
        MmkvConfigUtils.getInstance().writeString(MmkvConfigKey.CONFIGKEY_SOCKETRESULTMAPPING, GsonUtil.toJson(socketResultMap));
    }

    /**
     * 格式化回调地址，去掉回调地址中的#占位符，替换为真实的url
     *
     * @param url 原地址
     * @return String 真实地址
     **/
    public String getSocketResult(String url) {
        try {
            // URLs without "#" return at once without reading the config. A null url throws here,
            // and the catch makes the method return null.
            if (!url.contains("#")) {
                return url;
            }
            Map<String, String> socketResultMap = null;
            String config = MmkvConfigUtils.getInstance().readString(MmkvConfigKey.CONFIGKEY_SOCKETRESULTMAPPING);
            if (!TextUtils.isEmpty(config)) {
                socketResultMap = (Map) GsonUtil.json2Map(config);
            }
            // Falls back to the defaults when nothing is stored or the stored JSON parses to null.
            if (null == socketResultMap) {
                if (defaultSocketResultMap == null || defaultSocketResultMap.size() == 0) {
                    initDefaultSocketResultMap();
                }
                socketResultMap = defaultSocketResultMap;
            }
            Set<Map.Entry<String, String>> entrySet = socketResultMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet
            ) {
                if (url.contains(entry.getKey())) {
                    // replaceAll treats the key as a regex, while the value is quoted so it is
                    // inserted literally. Entries are applied in HashMap order.
                    url = url.replaceAll(entry.getKey(), Matcher.quoteReplacement(entry.getValue()));
                }
            }
        } catch (Exception e) {
            // Any exception returns the url as far as it had been replaced up to that point.
            e.printStackTrace();
        }
        return url;
    }
}
