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

    /** the real-name form, with what was filled in so far */
    void routerToAddInfomationName(String header, String idcardfimg, String id_number, String name, int SET_HEADER,
                                   int SET_CARD_FONT, int SET_CARD_BACK, int PHOTO_REQUEST_GALLERY_CROP, String url,
                                   Activity mActivity, int requestCode);

    /** the real-name verification screen */
    void startAuthenticationActivity();

    /** the settings screen's class, to find it among the open screens */
    Class<? extends Activity> obtainSettingActivityClazz();

    void startBalanceActivity();

    void startServiceListActivity();

    void startEditdataActivity(int gameId);

    void startUserIDCardFilledActivity();

    void startWithdrawalsActivity(Context context);

    /** recharge: diamonds */
    void startDiamondActivity(int reportType);

    /** recharge: diamonds (rechargeType 0) or amethysts (1) */
    void startDiamondActivity(int reportType, int rechargeType);

    void startAddUserLabelActivity();

    /** profile completion after login */
    void startSupplementInfoActivity(String headerUrl);

    void startSupplementInfoActivity(String headerUrl, boolean directJoinGame, boolean isBackUser);

    void startFindAccountIdCardActivity();

    void startFindAccountHelpActivity(Context context);

    void startPreviewImageActivity(Context context, List<String> images, int position);

    void startPreviewImageActivity(Context context, String image);

    void startYouthActivity(String youthInfoJson);

    Class<? extends Activity> obtainYouthActivityClazz();
}
