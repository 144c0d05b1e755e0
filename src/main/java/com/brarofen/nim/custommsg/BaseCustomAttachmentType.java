package com.brarofen.nim.custommsg;

/**
 * 消息拓展类型定义
 */

public interface BaseCustomAttachmentType {

    /**
     * These are wire codes, stored in each message's "type" field. Changing a value breaks parsing
     * of messages already sent with the old code.
     */
    int ORDER = 1; //订单
    int SYSTEM_PUSH = 2; //系统通知
    /**
     * BaseCustomAttachParser has no case for this code, so such messages become a default
     * attachment.
     */
    int EACH_BACK_FOLLOW = 4; //互相关注
    int Red = 7; //红包
    int Push99 = 9; //运营公告

    // 11-47
    int GIFT = 11; //礼物
    int NOTICE = 12; //直播间公告
    int SEND_BOX = 13; //投注箱子
    int OPEN_BOX = 14; //打开宝箱
    int JOIN_TIME_INVITE= 15; //加时邀请
    int VIP_LEVEL_UPGRADE = 16; //vip等级升级
    int PRIVILEGE = 17; //享有的特权
    int AUTHENTICATION = 18; //用户认证状态变更
    int TEACHER_DYNAMIC = 19; //老师发布动态
    int GAME_INVITE = 20; //游戏邀请
    int TEACHER_TIPS = 21; // 服务中老师告警提示
    int WHITE_LIE_QUESTION = 22; // 验证问题
    int WHITE_LIE_ANSWER = 23; //答错问题后，提供答案
    int KNIGHTHOOD_UPGRADE = 24; //勋爵等级变更
    int CAPTAIN_NEWCOMER_TASK_REMIND = 25; //新人任务提醒
    int GLOBAL_H5_NOTIFICATION = 26; // 全局H5弹窗
    int APP_EVALUATION = 27; //app评价
    int APP_TEAM_INVITE = 28;//组队邀请函
    int SAFETY_TYPE_MESSAGE = 29;//安全交易相关消息
    int SHARE_BG_TYPE_MESSAGE = 30;//背景图片分享消息
    int FOLLOW_BACK_MESSAGE = 31;//回关消息
    int TEAM_RED_PACKAGE_MESSAGE = 32;//派发组队红包
    int TEAM_ANNOUNCE_MESSAGE = 33;//发布/编辑群公告
    int TEAM_JOIN_EXIT_TIP = 34;//退出/进入的提示消息
    int TEAM_BOOK_MEETING = 35;//预约开麦
    int TEAM_VOICE_MEETING_START = 36;//语音开麦
    int TEAM_VOICE_MEETING_ENDING = 37;//语音结束
    int TEAM_BOOK_TIME_UP_MEETING = 38;//预约开麦时间到提醒
    int TEAM_FILE_MESSAGE = 40;//发送文件消息
    int APP_IM_HELPER = 41;//IM助手消息
    int APP_IM_GIVE_PRESENT = 42;//赠送消息
    int PHOTO_WALL_MESSAGE = 43;//照片墙
    int FLEET_INVITE = 44;//车队邀请
    int PLAYING_INVITE = 45;//游戏中邀请
    int COMP_INVITE = 46;//我发布的竞技入口
    int GIFT_AWAKEN_RECEIVE = 47;//礼物苏醒

    /**
     * This code lies outside the 11-47 range but is handled like the others.
     */
    int LOGIN_DEVICE_DEL = 403; //登录设备删除
}
