package com.brarofen.publish.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.brarofen.android.core.AppContext;
import com.brarofen.commonnet.DomainManager;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.RxUtil;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.publish.CommonService;
import com.brarofen.publish.bean.LoginVideoResp;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey;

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

    /** the bottom tabs' downloaded skin shows only inside its time window; outside it the default tabs show */
    public static void setInitTabData() {
        MmkvDataUtils data = MmkvDataUtils.getInstance();
        int version = data.readInt(MmkvDataKey.DATAKEY_BOTTOM_TAB_VERSION);
        long now = System.currentTimeMillis() / 1000;
        boolean inWindow = version > 0 && now >= data.readLong(MmkvDataKey.DATAKEY_BOTTOM_TAB_TIME_START)
                && now <= data.readLong(MmkvDataKey.DATAKEY_BOTTOM_TAB_TIME_END)
                && DownloadImageUtils.tabSkinDir(version).isDirectory();
        data.writeInt(MmkvDataKey.DATAKEY_BOTTOM_SHOW_TAB_VERSION, inWindow ? version : 0);
    }

    /** the clipboard permission pop is offered until the user has answered it once */
    public static boolean allowOpenApplyClipboardPermissionsPop() {
        return !MmkvConfigUtils.getInstance().readBoolean("ClickClipboardPop");
    }

    /**
     * Asks which login video the server offers and, when it is not the one kept, downloads it in
     * the background (LoginVideoDownloadWorker); the login screen plays the kept one.
     */
    public static void checkLoginVideoDownload() {
        CommonServiceFactory.getInstance().createService(CommonService.class)
                .checkLoginVideoDownload()
                .compose(RxUtil.io_main())
                .subscribe(new CommonObserver<BaseResp<LoginVideoResp>>() {
                    @Override
                    public void onNext(BaseResp<LoginVideoResp> resp) {
                        LoginVideoResp video = resp.getData();
                        if (resp.getCode() != 0 || video == null || TextUtils.isEmpty(video.getUrl()) || TextUtils.isEmpty(video.getMd5())) {
                            return;
                        }
                        MmkvConfigUtils config = MmkvConfigUtils.getInstance();
                        LoginVideoResp kept = GsonUtil.fromJson(config.readString("login_video_info_json"), LoginVideoResp.class);
                        if (kept != null && video.getMd5().equals(kept.getMd5()) && !TextUtils.isEmpty(config.readString("login_video_path"))) {
                            return;
                        }
                        Data input = new Data.Builder()
                                .putInt("downloadId", video.getId())
                                .putString("downloadUrl", video.getUrl())
                                .putString("downloadFileMd5", video.getMd5())
                                .build();
                        WorkManager.getInstance(AppContext.mAppContext).enqueueUniqueWork("login_video", ExistingWorkPolicy.REPLACE,
                                new OneTimeWorkRequest.Builder(LoginVideoDownloadWorker.class).setInputData(input).build());
                    }
                });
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
