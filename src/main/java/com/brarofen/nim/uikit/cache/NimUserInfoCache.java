package com.brarofen.nim.uikit.cache;

import com.brarofen.nim.demo.config.DemoCache;
import com.brarofen.nim.utils.NimUserRemarkHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM accounts' display names that the chats show.
 */
public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();
    private final Map<String, String> names = new ConcurrentHashMap<>();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    /** (re)builds the cache while a chat shows; clears it after */
    public void registerObservers(boolean register) {
        if (register) {
            buildCache();
        } else {
            names.clear();
        }
    }

    /** the own profile, as last set */
    public void buildCache() {
        String account = DemoCache.getAccount();
        Object name = NIMClient.getService(UserService.class).getMyUserInfo().get(UserInfoFieldEnum.Name);
        if (account != null && name != null) {
            names.put(account, name.toString());
        }
    }

    /** the remark, else the cached name, else the account */
    public String getUserDisplayName(String account) {
        String remark = NimUserRemarkHelper.getInstance().getRemark(account);
        if (remark != null) {
            return remark;
        }
        String name = account == null ? null : names.get(account);
        return name != null ? name : account;
    }
}
