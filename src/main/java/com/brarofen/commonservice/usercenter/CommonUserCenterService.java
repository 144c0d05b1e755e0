package com.brarofen.commonservice.usercenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

/**
 * The user-center module's services (provider /user_center/UserCenterServiceImpl).
 */
public interface CommonUserCenterService extends IProvider {
    /** the mine tab */
    Fragment obtainUserCenterFragment();

    /** shows the upgrade dialog for the upgrade check's answer (JSON) */
    void appUpdataDialog(String json);

    /** a user's page */
    void startUserCenterActivity(int userId);

    /** a user's page opened from somewhere that counts (from: 99 a photo of theirs) */
    default void startUserCenterActivity(int userId, int from) {
        startUserCenterActivity(userId);
    }

    /** the real-name form, with what was filled in so far */
    void routerToAddInfomationName(String header, String idcardfimg, String id_number, String name, int SET_HEADER,
                                   int SET_CARD_FONT, int SET_CARD_BACK, int PHOTO_REQUEST_GALLERY_CROP, String url,
                                   Activity mActivity, int requestCode);

    /** the label editor of the own profile */
    void startAddUserLabelActivity();

    void startFindAccountIdCardActivity();

    void startUserIDCardFilledActivity();

    void jumpToWithdrawRecordActivity(Context context);

    void startWithdrawalsActivity(Context context);

    void startPreviewImageActivity(Activity activity, List<String> urls, int index);

    void startPreviewImageActivity(Activity activity, String url);

    /** the profile completion of a new account */
    void startSupplementInfoActivity(String avatar);

    void startSupplementInfoActivity(String avatar, boolean isNewreg, boolean isBack);

    /** help for a user who gets no SMS code */
    void startFindAccountHelpActivity(Activity activity);

    /** the real-name verification screen */
    void startAuthenticationActivity();

    /** the settings screen's class, to find it among the open screens */
    Class<? extends Activity> obtainSettingActivityClazz();

    void startBalanceActivity();

    /** recharge: diamonds */
    void startDiamondActivity(int reportType);

    /** recharge: diamonds (rechargeType 0) or amethysts (1) */
    void startDiamondActivity(int reportType, int rechargeType);

    void startServiceListActivity();

    void startEditdataActivity(int gameId);

    /** the youth-mode screen, with the tips' youth-mode info (JSON) */
    void startYouthActivity(String youthInfoJson);

    Class<? extends Activity> obtainYouthActivityClazz();
}

