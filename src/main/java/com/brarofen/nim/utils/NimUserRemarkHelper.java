/*
 * Holds one shared map from account to remark. initData replaces the whole map from a server list,
 * getRemark reads from it and clear empties it. The ConcurrentHashMap lets these calls come from
 * different threads.
 */
package com.brarofen.nim.utils;

import com.brarofen.nim.bean.NimRemarkBeans;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remarks the user gave other IM accounts, shown instead of their nicknames.
 */
public class NimUserRemarkHelper {
    private static final NimUserRemarkHelper INSTANCE = new NimUserRemarkHelper();
    private final Map<String, String> remarks = new ConcurrentHashMap<>();

    public static NimUserRemarkHelper getInstance() {
        return INSTANCE;
    }

    public void initData(List<NimRemarkBeans.DataBean> data) {
        // Cleared before filling, so accounts missing from the new list lose their old remark, and
        // a null list leaves the map empty.
        remarks.clear();
        if (data == null) {
            return;
        }
        for (NimRemarkBeans.DataBean bean : data) {
            // ConcurrentHashMap takes no null key or value, so such entries are skipped; for a
            // duplicate account the later entry wins.
            if (bean.getAccid() != null && bean.getRemark() != null) {
                remarks.put(bean.getAccid(), bean.getRemark());
            }
        }
    }

    /** the remark, or null */
    public String getRemark(String account) {
        // Checked here because ConcurrentHashMap.get throws on a null key.
        return account == null ? null : remarks.get(account);
    }

    public void clear() {
        remarks.clear();
    }
}
