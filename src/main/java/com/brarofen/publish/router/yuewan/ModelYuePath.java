/*
 * Defines the main app's route strings, each "/yuewan" plus a suffix; for example,
 * PATH_YUEWAN_HOME is "/yuewan/home" and PATH_YUEWAN_OPPO_HOME is "/yuewan/oppo_home".
 */
package com.brarofen.publish.router.yuewan;

import com.brarofen.publish.router.base.BasePath;

/**
 * Extending BasePath makes the base prefixes reachable through this class, though the values name
 * BasePath directly. All routes here share ARouter's default group "yuewan".
 */
public class ModelYuePath extends BasePath {
    /**
     * 闪屏界面
     */
    public static final String PATH_YUEWAN_SPLASH = BasePath.BASE_PATH_YUEWAN + "/splash";


    /**
     * Resolves to "/yuewan/welcomelogin". It sits under the "/yuewan" prefix, not under "/login"
     * like ModelLoginPath.PATH_LOGIN_WELCOME.
     */
    public static final String PATH_YUEWAN_WELCOME_LOGIN = BasePath.BASE_PATH_YUEWAN + "/welcomelogin";

    /**
     * 匹配加载界面
     */
    public static final String PATH_YUEWAN_MATCH_LOADING = BasePath.BASE_PATH_YUEWAN + "/match_loading";

    /**
     * 评分弹窗
     */
    public static final String PATH_YUEWAN_AMEND = BasePath.BASE_PATH_YUEWAN + "/amend";


    /**
     * cocos界面
     */
    public static final String PATH_YUEWAN_COCOS = BasePath.BASE_PATH_YUEWAN + "/cocos_app_activity";

    /**
     * 渠道审核模式下的首页
     */
    public static final String PATH_YUEWAN_OPPO_HOME = BasePath.BASE_PATH_YUEWAN + "/oppo_home";

    /**
     * 动态视频
     */
    public static final String PATH_YUEWAN_ITEM_VIDEO_DETAILS = BasePath.BASE_PATH_YUEWAN + "/item_video_details";

    /**
     * 动态图片
     */
    public static final String PATH_YUEWAN_ITEM_IMG_DETAILS = BasePath.BASE_PATH_YUEWAN + "/item_img_details";

    /**
     * 首页
     */
    public static final String PATH_YUEWAN_HOME = BasePath.BASE_PATH_YUEWAN + "/home";

    /**
     * yuewan:用YueWanCommonService获取数据，来启动跳转到相关模块的界面
     */
    public static final String PATH_YUEWAN_COMMON_SERVICE = BasePath.BASE_PATH_YUEWAN + "/common_service";

    /**
     * yuewan: 实名认证界面
     */
    public static final String PATH_YUEWAN_IDCARD_FILLED = BasePath.BASE_PATH_YUEWAN + "/id_card_filled";


    /**
     * 充值成功界面
     */
    public static final String PATH_YUEWAN_RECHARGE_SUCESS = BasePath.BASE_PATH_YUEWAN + "/rechargesucess";


    /**
     * 修改绑定手机号界面
     */
    public static final String PATH_YUEWAN_CHECK_NUM = BasePath.BASE_PATH_YUEWAN + "/check_phone_num";
}
