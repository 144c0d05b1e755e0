/*
 * Implements CommonRnService, which the main app calls to open Rn screens or fall back to native
 * ones. init must run first to store the Context. Most methods pass that Context to RNLauncher.
 * bindBankCard, startRnSystemMessage and startRnMessageAnnouncement use the current top Activity
 * instead and fall back to the stored Context. Some entries read remote config switches or MMKV
 * flags to choose between an Rn page and a native page, or between two Rn pages. The fragment
 * getters return host fragments built by RNPages instead of starting a screen.
 */
package com.brarofen.rn.router;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brarofen.android.agc.RemoteConfigHelper;
import com.brarofen.android.base.AppManager;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey;
import com.brarofen.commonservice.chartroom.bean.BaseBanner;
import com.brarofen.commonservice.rn.CommonRnService;
import com.brarofen.rn.launch.RNLauncher;
import com.brarofen.rn.launch.RNPages;

/**
 * Rn 向主 App 提供的接口实现类
 *
 */
public class RnExportInterImpl implements CommonRnService {

    /**
     * Null until init is called, so init must come before any method that passes mContext on.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void startRnTournament(int uid) {
        // Any exception is logged, so a failure opens nothing but is still reported.
        try {
            boolean isRnTournament = RemoteConfigHelper.getBoolean("rn_tournament", false);
            boolean isCloseRNTournament = MmkvConfigUtils.getInstance().readBoolean("isCloseRNTournament", false);
            // The Rn tournament opens when the dev flag is on, or when rn_tournament is true and
            // isCloseRNTournament is false. Example: rn_tournament true and isCloseRNTournament
            // true with the dev flag off takes the native branch.
            if (RnExportDevFlags.allDevEntriesViaRnExportInterImpl || !isCloseRNTournament && isRnTournament) {
                RNLauncher.openTournament(mContext, uid);
            } else {
                // The stored uid defaults to -1 when absent, so with nothing stored only a uid of
                // -1 matches. Any other uid opens the competition list for that uid.
                if (uid == MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID,-1)) {//如果是看自己
                    // A new, empty BaseBanner is passed in.
                    ARouterUtil.navigationCommonGroupService().startMyCompetitionActivity(new BaseBanner());
                } else {
                    ARouterUtil.navigationCommonGroupService().startCompetitionListActivity(uid);
                }
            }
        } catch (Exception e) {
            Log.e("RnExportInterImpl", "startRnTournament failed", e);
        }
    }

    @Override
    public void startRnProfileTags() {
        // Does nothing when the user center service cannot be obtained.
        if (ARouterUtil.navigationCommonUserCenterService() != null) {
            ARouterUtil.navigationCommonUserCenterService().startAddUserLabelActivity();
        }
    }

    @Override
    public void startRnInvisibleVisitor() {
        RNLauncher.openInvisibleVisitor(mContext);
    }

    @Override
    public void startRnHelp() {
        RNLauncher.openAccountHelp(mContext);
    }

    @Override
    public void startVisitor() {
        RNLauncher.openVisitor(mContext);
    }

    @Override
    public void bindBankCard() {
        // The top Activity is used when one exists; otherwise the Context from init is used.
        Activity activity = AppManager.getAppManager().getTopActivity();
        if (activity != null) {
            RNLauncher.openBindBankCard(activity);
        } else {
            RNLauncher.openBindBankCard(mContext);
        }
    }

    @Override
    public void startRnSystemMessage() {
        Context context = AppManager.getAppManager().getTopActivity();
        if (context == null) {
            context = mContext;
        }
        // Only the exact value 1 selects the aggregate message page. The default 0, or any other
        // value such as 2, opens the system message page.
        long rn = RemoteConfigHelper.getLong("rn_aggregate_message_switch_1", 0);
        if (rn == 1) {//rn 使用的
            RNLauncher.openAggregateMessage(context);
        } else {
            RNLauncher.openSystemMessage(context);
        }
    }

    @Override
    public void startRnMessageAnnouncement() {
        Context context = AppManager.getAppManager().getTopActivity();
        if (context == null) {
            context = mContext;
        }
        RNLauncher.openMessageAnnouncement(context);
    }

    @Override
    public void startRnSearch() {
        RNLauncher.openSearch(mContext);
    }

    @Override
    public void startRnRank(int type) {
        RNLauncher.openRank(mContext, type);
    }

    @Override
    public Fragment obtainRnPlayedTogetherFragment() {
        return RNPages.createTransientHostFragment(RNPages.getPlayedTogether());
    }

    @Override
    public Fragment obtainRnFollowListFragment() {
        return RNPages.createTransientHostFragment(RNPages.getFollowList());
    }

    @Override
    public void startRnApplyCaptain(boolean isResume) {
        // isResume is passed through to the launcher unchanged.
        RNLauncher.startRnApplyCaptain(mContext,isResume);
    }

    @Override
    public void startRnAuthentication() {
        RNLauncher.startRnAuthentication(mContext);
    }

    @Override
    public void startRnApplyDetail(int infoId, String infoName) {
        RNLauncher.openApplyCaptainDetail(mContext, infoId, infoName);
    }

    @Override
    public void openS1SeasonBoxPopup(AppCompatActivity activity, int startTime, int awardStatus) {
        // Uses the caller's activity rather than the stored Context.
        RNLauncher.openS1SeasonBox(activity, startTime, awardStatus);
    }

    @Override
    public void openDDCoinRecord() {
        RNLauncher.openDDCoinRecord(mContext);
    }

    @Override
    public void openTransactionRecord() {
        // Defaults showType to "point", which goes through the rollback check in the one-argument
        // overload.
        openTransactionRecord("point");
    }

    @Override
    public void openTransactionRecord(String showType) {
        // 回滚开关打开且类型为 point 时，改为打开 openDDCoinRecord 页面
        if (RemoteConfigHelper.getBoolean("rollback_transaction_record", false) && "point".equals(showType)) {
            RNLauncher.openDDCoinRecord(mContext);
        } else {
            // Reached when the rollback switch is off or showType is anything but "point",
            // including null.
            RNLauncher.openTransactionRecord(mContext, showType);
        }
    }

    @Override
    public void openTransactionRecord(String showType, String subType) {
        // This overload skips the rollback switch, so "point" with a subType always opens the
        // transaction record page.
        RNLauncher.openTransactionRecord(mContext, showType, subType);
    }
}
