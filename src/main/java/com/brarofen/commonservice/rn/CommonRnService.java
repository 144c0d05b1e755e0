/*
 * Declares the entry points other modules use to open the RN module's screens or get its list
 * fragments, looked up at run time through ARouter. All but the two obtain methods return void;
 * those two hand back Fragments for the caller to host.
 */
package com.brarofen.commonservice.rn;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The RN module's services (provider /common_rn/CommonRnServiceImpl): its pages for the app.
 */
public interface CommonRnService extends IProvider {
    void startRnTournament(int uid);

    void startRnProfileTags();

    void startRnInvisibleVisitor();

    void startRnHelp();

    void startVisitor();

    void bindBankCard();

    void startRnSystemMessage();

    void startRnMessageAnnouncement();

    void startRnSearch();

    void startRnRank(int type);

    Fragment obtainRnPlayedTogetherFragment();

    Fragment obtainRnFollowListFragment();

    void startRnApplyCaptain(boolean isResume);

    void startRnAuthentication();

    void startRnApplyDetail(int infoId, String infoName);

    void openS1SeasonBoxPopup(AppCompatActivity activity, int startTime, int awardStatus);

    void openDDCoinRecord();

    /**
     * The three openTransactionRecord overloads narrow the view step by step: no filter, then a
     * showType, then showType plus subType, all strings.
     */
    void openTransactionRecord();

    void openTransactionRecord(String showType);

    void openTransactionRecord(String showType, String subType);
}
