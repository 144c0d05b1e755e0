/*
 * Implements YueWanCommonService by delegating TGID fetching to NetUtils, clearing stored login
 * data and finding the home activity. The home lookup uses the same approved-mode switch as
 * HomeExportInterImpl, so both pick the same screen class for a given flag value.
 */
package com.brarofen.kaihei.service;

import android.app.Activity;
import android.content.Context;

import com.brarofen.android.base.AppManager;
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity;
import com.brarofen.kaihei.ui.activitykotlin.OppoHomeActivity;
import com.brarofen.kaihei.utils.NetUtils;
import com.brarofen.publish.routerService.YueWanCommonService;
import com.brarofen.publish.utils.AppInfoUtil;
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey;

public class YueWanServiceImpl implements YueWanCommonService {

    private Context mContext;

    @Override
    public void getTGID() {
        NetUtils.getTGID();
    }

    @Override
    public void showLocation() {

    }

    @Override
    public void clearUserAccountAndToken() {
        // Removes the account entry and then the token entry from the shared MMKV instance.
        MmkvInfoUtils.getInstance().removeValueForKey(MmkvInfoKey.INFOKEY_ACCOUNT);
        MmkvInfoUtils.getInstance().removeValueForKey(MmkvInfoKey.INFOKEY_TOKEN);
    }

    @Override
    public Activity getHomeActivityInstance() {
        // The flag is read on each call, and whatever AppManager returns for an untracked class is
        // passed back unchanged.
        if (AppInfoUtil.isVivoOppoApprovedMode) {
            return AppManager.getAppManager().findActivity(OppoHomeActivity.class);
        } else {
            return AppManager.getAppManager().findActivity(HomeActivity.class);
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;

    }


}
