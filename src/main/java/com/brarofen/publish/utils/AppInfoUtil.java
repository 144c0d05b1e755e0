package com.brarofen.publish.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.brarofen.android.core.AppContext;
import com.brarofen.commonnet.DomainManager;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;

/**
 * State of this run of the app, and the values the start-up hands the SDKs.
 */
public class AppInfoUtil {
    /** the channel's review ("approved") mode, asked of the server at each start on channels 51002/51003 */
    public static boolean isVivoOppoApprovedMode = false;
    /** set once the splash has decided where to go in this process: later splashes skip the ad */
    public static boolean checkSplash = false;

    /** the anti-fraud SDK's credentials; none are configured in this build */
    public static String ShuMeiAppId = "";
    public static String ShuMeiOrganization = "";
    public static String ShuMeiPublicKey = "";

    /** a new start: the splash decision is made again */
    public static void setInitRandomPara() {
        checkSplash = false;
    }

    /** whether the user allowed reading the clipboard for invite links */
    public static boolean hasClipboardPermissions() {
        return MmkvConfigUtils.getInstance().readBoolean("HasClipboardPermissions");
    }

    /**
     * An invite link copied to the clipboard ("password invite"): a link to the app's own site.
     * It is taken off the clipboard, so it opens once. "" when there is none.
     */
    public static String getPasswordInvite() {
        try {
            ClipboardManager clipboard = (ClipboardManager) AppContext.mAppContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
                return "";
            }
            CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
            String site = DomainManager.fetchDomainUrl("BASE_URL_Y");
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(site)) {
                return "";
            }
            String link = text.toString().trim();
            String host = Uri.parse(link).getHost();
            if (host == null || !host.equals(Uri.parse(site).getHost())) {
                return "";
            }
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            return link;
        } catch (Exception e) {
            return "";
        }
    }
}
