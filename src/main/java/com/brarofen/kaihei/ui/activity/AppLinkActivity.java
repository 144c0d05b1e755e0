/*
 * Handles an incoming link: it reads the link URI with its typeid and channel query values, then
 * routes onward and closes itself. Without a stored cookie the user goes to the splash screen.
 * With a cookie, tracked activities are closed and home is opened with clear-top, the parsed type
 * id and the channel.
 */
package com.brarofen.kaihei.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.brarofen.android.base.AppManager;
import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.kaihei.R;
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity;
import com.brarofen.kaihei.ui.activitykotlin.OppoHomeActivity;
import com.brarofen.publish.router.yuewan.ModelYue;
import com.brarofen.publish.utils.AppInfoUtil;
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey;

public class AppLinkActivity extends BaseAppActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_applink;
    }

    @Override
    protected void initExtra() {
        super.initExtra();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // All routing for the link starts here, after the base setup.
        getSharedData();
    }

    private void getSharedData() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        Log.d("shared_log", "uri:" + data);
        // Without a URI no routing is done.
        if (data != null) {
            String typeId = getValueByName(data, "typeid");
            String channel = getValueByName(data, "channel");
            //如果未登录 跳启动页
            if (MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE).isEmpty()) {
                ModelYue.routerToSplash();
                finish();
            } else {
                //已登录，跳首页
                AppManager.getAppManager().killAll();
                if (AppInfoUtil.isVivoOppoApprovedMode) {
                    AppManager.getAppManager().killActivity(OppoHomeActivity.class);
                } else {
                    AppManager.getAppManager().killActivity(HomeActivity.class);
                }
                // A typeid that is missing or not a decimal integer forwards -1, for which home joins
                // no room.
                int parsedTypeId = -1;
                try {
                    // For example "7" forwards 7, while "7a" forwards -1.
                    parsedTypeId = Integer.parseInt(typeId);
                } catch (NumberFormatException e) {
                }
                ModelYue.routerToHomeActivityFromAppLink(Intent.FLAG_ACTIVITY_CLEAR_TOP, true, parsedTypeId, channel);
                finish();
            }
        }
    }

    private String getValueByName(Uri uri, String name) {
        // Returns the decoded value of the first matching query parameter, or null when it is
        // absent; for typeid, null becomes -1 upstream.
        return uri.getQueryParameter(name);
    }

    private String getValueByName(String url, String name) {
        // Parses by hand: it takes the text after the first "?" (the whole string when there is
        // none, since indexOf gives -1), splits it on "&", and returns the first pair containing
        // name with "name=" removed, or "" when no pair matches. Example: "a?typeid=5&channel=x"
        // with "channel" gives "x".
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");
        for (String str : keyValue) {
            if (str.contains(name)) {
                result = str.replace(name + "=", "");
                break;
            }
        }
        return result;
    }
}
