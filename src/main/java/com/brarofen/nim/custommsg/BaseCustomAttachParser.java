/*
 * Turns the JSON of an incoming custom IM message into an attachment object. It first lets the
 * parent parser try, and only when that yields null or a DefaultCustomAttachment does it read the
 * integer "type" key, pick one of its own attachment classes and fill it with fromJson. Unknown
 * types fall back to DefaultCustomAttachment. packData works the other way, stamping a type into a
 * JSON object, so the types written there are the ones parse switches on.
 */
package com.brarofen.nim.custommsg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.brarofen.nim.custommsg.extension.AppEvaluationAttachment;
import com.brarofen.nim.custommsg.extension.AuthenticationAttachment;
import com.brarofen.nim.custommsg.extension.BookMeetingAttachment;
import com.brarofen.nim.custommsg.extension.BookMeetingTipAttachment;
import com.brarofen.nim.custommsg.extension.CaptainNewcomerTaskRemindAttachment;
import com.brarofen.nim.custommsg.extension.FleetInviteAttachment;
import com.brarofen.nim.custommsg.extension.FollowBackAttachment;
import com.brarofen.nim.custommsg.extension.GameInviteAttachment;
import com.brarofen.nim.custommsg.extension.GiftAttachment;
import com.brarofen.nim.custommsg.extension.GiftAwakenReceiveAttachment;
import com.brarofen.nim.custommsg.extension.GivePresentAttachment;
import com.brarofen.nim.custommsg.extension.GlobalH5PopNotificationAttachment;
import com.brarofen.nim.custommsg.extension.ImHelperAnswerAttachment;
import com.brarofen.nim.custommsg.extension.JoinTeamInviteAttachment;
import com.brarofen.nim.custommsg.extension.KnighthoodUpgradeAttachment;
import com.brarofen.nim.custommsg.extension.LoginDeviceDelAttachment;
import com.brarofen.nim.custommsg.extension.MeetingEndingAttachment;
import com.brarofen.nim.custommsg.extension.MeetingStartAttachment;
import com.brarofen.nim.custommsg.extension.MyCreateCompInviteAttachment;
import com.brarofen.nim.custommsg.extension.NoticeAttachment;
import com.brarofen.nim.custommsg.extension.OpenBoxAttachment;
import com.brarofen.nim.custommsg.extension.OrderAttachment;
import com.brarofen.nim.custommsg.extension.PhotoWallAttachment;
import com.brarofen.nim.custommsg.extension.PlayingInviteAttachment;
import com.brarofen.nim.custommsg.extension.PrivilegeAttachment;
import com.brarofen.nim.custommsg.extension.RedAttachment;
import com.brarofen.nim.custommsg.extension.SafetyTipsAttachment;
import com.brarofen.nim.custommsg.extension.SendBoxAttachment;
import com.brarofen.nim.custommsg.extension.ShareImBgAttachment;
import com.brarofen.nim.custommsg.extension.SystemPush99Attachment;
import com.brarofen.nim.custommsg.extension.SystemPushAttachment;
import com.brarofen.nim.custommsg.extension.TeacherDynamicAttachment;
import com.brarofen.nim.custommsg.extension.TeacherTipsAttachment;
import com.brarofen.nim.custommsg.extension.TeamAnnounceAttachment;
import com.brarofen.nim.custommsg.extension.TeamFileAttachment;
import com.brarofen.nim.custommsg.extension.TeamJoinExitAttachment;
import com.brarofen.nim.custommsg.extension.TeamRedPackageAttachment;
import com.brarofen.nim.custommsg.extension.TeanInviteAttachment;
import com.brarofen.nim.custommsg.extension.VipUpgradeAttachment;
import com.brarofen.nim.custommsg.extension.WhiteLieTipsAnswerAttachment;
import com.brarofen.nim.custommsg.extension.WhiteLieTipsQuestionAttachment;
import com.brarofen.nim.demo.session.extension.CustomAttachParser;
import com.brarofen.nim.demo.session.extension.CustomAttachment;
import com.brarofen.nim.demo.session.extension.DefaultCustomAttachment;

/**
 * 自定义消息解析
 *
 */

public class BaseCustomAttachParser extends CustomAttachParser {

    /**
     * The same key is written by packData and read by parse, so both sides must agree on it.
     */
    private static final String KEY_TYPE = "type";

    @Override
    public MsgAttachment parse(String json) {

        // Stays null if the JSON or its type cannot be read, and that null is what the caller then
        // receives.
        CustomAttachment attachment = null;
        // The parent gets the first try, so any type the parent already recognises is never
        // handled by the switch below.
        MsgAttachment msgAttachment = super.parse(json);

        // A DefaultCustomAttachment from the parent means it did not recognise the type, so this
        // class gets its own chance.
        if (msgAttachment == null || msgAttachment instanceof DefaultCustomAttachment) {

            try {
                // Text that is not valid JSON throws here, and the catch below turns that into a
                // null result.
                JSONObject object = JSON.parseObject(json);
                // getInteger yields null when "type" is missing, and unboxing that null into an
                // int throws, which also ends in a null result.
                int type = object.getInteger(KEY_TYPE);
                // The cases can be used as switch labels because interface fields are implicitly
                // static final constants; for example, "type":12 selects NoticeAttachment and
                // "type":403 selects LoginDeviceDelAttachment.
                switch (type) {
                    // Type 1 is handled here only if the parent parser did not claim it.
                    case BaseCustomAttachmentType.ORDER:
                        attachment = new OrderAttachment();
                        break;
                    case BaseCustomAttachmentType.Push99:
                        attachment = new SystemPush99Attachment();
                        break;
                    case BaseCustomAttachmentType.Red:
                        attachment = new RedAttachment();
                        break;
                    case BaseCustomAttachmentType.SYSTEM_PUSH:
                        attachment = new SystemPushAttachment();
                        break;
                    case BaseCustomAttachmentType.GIFT:
                        attachment = new GiftAttachment();
                        break;
                    case BaseCustomAttachmentType.NOTICE:
                        attachment = new NoticeAttachment();
                        break;
                    case BaseCustomAttachmentType.SEND_BOX:
                        attachment = new SendBoxAttachment();
                        break;
                    case BaseCustomAttachmentType.OPEN_BOX:
                        attachment = new OpenBoxAttachment();
                        break;
                    case BaseCustomAttachmentType.JOIN_TIME_INVITE:
                        attachment = new JoinTeamInviteAttachment();
                        break;
                    case BaseCustomAttachmentType.VIP_LEVEL_UPGRADE:
                        attachment = new VipUpgradeAttachment();
                        break;
                    case BaseCustomAttachmentType.PRIVILEGE:
                        attachment = new PrivilegeAttachment();
                        break;
                    case BaseCustomAttachmentType.GAME_INVITE:
                        attachment = new GameInviteAttachment();
                        break;
                    case BaseCustomAttachmentType.AUTHENTICATION:
                        attachment = new AuthenticationAttachment();
                        break;
                    case BaseCustomAttachmentType.TEACHER_DYNAMIC:
                        attachment = new TeacherDynamicAttachment();
                        break;
                    // This type is 403, far outside the 1 to 47 range of the other cases, so a
                    // type value is not assumed to be small.
                    case BaseCustomAttachmentType.LOGIN_DEVICE_DEL:
                        attachment = new LoginDeviceDelAttachment();
                        break;
                    case BaseCustomAttachmentType.TEACHER_TIPS:
                        attachment = new TeacherTipsAttachment();
                        break;
                    case BaseCustomAttachmentType.WHITE_LIE_QUESTION:
                        attachment = new WhiteLieTipsQuestionAttachment();
                        break;
                    case BaseCustomAttachmentType.WHITE_LIE_ANSWER:
                        attachment = new WhiteLieTipsAnswerAttachment();
                        break;
                    case BaseCustomAttachmentType.KNIGHTHOOD_UPGRADE:
                        attachment = new KnighthoodUpgradeAttachment();
                        break;
                    case BaseCustomAttachmentType.CAPTAIN_NEWCOMER_TASK_REMIND:
                        attachment = new CaptainNewcomerTaskRemindAttachment();
                        break;
                    case BaseCustomAttachmentType.GLOBAL_H5_NOTIFICATION:
                        attachment = new GlobalH5PopNotificationAttachment();
                        break;
                    case BaseCustomAttachmentType.APP_EVALUATION:
                        attachment = new AppEvaluationAttachment();
                        break;
                    //组队消息
                    case BaseCustomAttachmentType.APP_TEAM_INVITE:
                        attachment = new TeanInviteAttachment();
                        break;
                    // Types 29 to 38 map one to one onto the attachment classes in these cases.
                    case BaseCustomAttachmentType.SAFETY_TYPE_MESSAGE:
                        attachment = new SafetyTipsAttachment();
                        break;
                    case BaseCustomAttachmentType.SHARE_BG_TYPE_MESSAGE:
                        attachment = new ShareImBgAttachment();
                        break;
                    case BaseCustomAttachmentType.FOLLOW_BACK_MESSAGE:
                        attachment = new FollowBackAttachment();
                        break;
                    case BaseCustomAttachmentType.TEAM_RED_PACKAGE_MESSAGE:
                        attachment = new TeamRedPackageAttachment();
                        break;
                    case BaseCustomAttachmentType.TEAM_ANNOUNCE_MESSAGE:
                        attachment = new TeamAnnounceAttachment();
                        break;
                    case BaseCustomAttachmentType.TEAM_JOIN_EXIT_TIP:
                        attachment = new TeamJoinExitAttachment();
                        break;
                    case BaseCustomAttachmentType.TEAM_BOOK_MEETING:
                        attachment = new BookMeetingAttachment();
                        break;
                    case BaseCustomAttachmentType.TEAM_VOICE_MEETING_START:
                        attachment = new MeetingStartAttachment();
                        break;
                    case BaseCustomAttachmentType.TEAM_VOICE_MEETING_ENDING:
                        attachment = new MeetingEndingAttachment();
                        break;
                    case BaseCustomAttachmentType.TEAM_BOOK_TIME_UP_MEETING:
                        attachment = new BookMeetingTipAttachment();
                        break;
                    // Type 39 has no constant, so a message with that type falls to the default
                    // case.
                    case BaseCustomAttachmentType.TEAM_FILE_MESSAGE:
                        attachment = new TeamFileAttachment();
                        break;
                    case BaseCustomAttachmentType.APP_IM_HELPER:
                        attachment = new ImHelperAnswerAttachment();
                        break;
                    case BaseCustomAttachmentType.APP_IM_GIVE_PRESENT:
                        attachment = new GivePresentAttachment();
                        break;
                    case BaseCustomAttachmentType.PHOTO_WALL_MESSAGE:
                        attachment = new PhotoWallAttachment();
                        break;
                    // Types 44 to 47 are the newest entries; a new type needs both a constant and
                    // a case here, or it ends up as a DefaultCustomAttachment.
                    case BaseCustomAttachmentType.FLEET_INVITE:
                        attachment = new FleetInviteAttachment();
                        break;
                    case BaseCustomAttachmentType.PLAYING_INVITE:
                        attachment = new PlayingInviteAttachment();
                        break;
                    case BaseCustomAttachmentType.COMP_INVITE:
                        attachment = new MyCreateCompInviteAttachment();
                        break;
                    case BaseCustomAttachmentType.GIFT_AWAKEN_RECEIVE:
                        attachment = new GiftAwakenReceiveAttachment();
                        break;
                    // Any type without a case, such as 4 (EACH_BACK_FOLLOW, defined but not
                    // switched on), becomes a DefaultCustomAttachment.
                    default:
                        attachment = new DefaultCustomAttachment();
                        break;
                }
                //类型8不解析消息内容
                if (type != 8) {
                    // Type 8 has no case, so it lands in the default branch and is returned as a
                    // DefaultCustomAttachment without its fields loaded.
                    attachment.fromJson(object);
                }
            } catch (Exception e) {
                //ignore
            }
            // If fromJson throws after an attachment was chosen, that partly filled attachment is
            // still returned, not null.
            return attachment;
        }

        // A type the parent parser recognised is returned exactly as the parent built it.
        return msgAttachment;
    }

    /**
     * Changes the caller's JSONObject in place, adding or overwriting "type"; for example
     * packData(11, {"giftId":5}) returns that object's text with "type":11 added. A null data
     * argument throws a NullPointerException.
     */
    public static String packData(int type, JSONObject data) {

        data.put(KEY_TYPE, type);
        return data.toJSONString();
    }
}
