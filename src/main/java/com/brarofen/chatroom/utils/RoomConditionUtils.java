/*
 * Static predicates that map an integer room type id, sometimes with a live sub-mode, a parent
 * type pType or a fleet flag, onto yes/no decisions. Each method is a lookup over hard-coded id
 * sets with no shared state, so calls can be made in any order. A few methods build on others:
 * ifSendPublishListSocket falls back to ifNeedShowTeamLisstInSpecialRoom, and ifMuteHostsIcon
 * consults isChorusRoom, ifNeedMuteHostsVoice and ChatUtil.ifIsMusicApp(). Type 5 is the id whose
 * answers most often depend on live, so one type-5 room can fall into different sets for different
 * live values. Most methods return false for ids they do not list; ifMuteHostsIcon instead returns
 * true for an unlisted id, because its main test is built from exclusions.
 */
package com.brarofen.chatroom.utils;

/**
 * 房间类型判断汇总
 */
public class RoomConditionUtils {

    /**
     * Decides in three passes. The switch sets true for a fixed id set, and for type 5 only when
     * live is 10. If the flag is still false, ifNeedShowTeamLisstInSpecialRoom may set it from
     * pType. Finally, type 7 with order_fleet 1 forces true. No pass ever resets the flag to
     * false. Example: typeId 23 with pType 11 is not in the switch, but 23 is in the special set
     * and 11 is positive, differs from 23 and is not 5, so the result is true.
     */
    public static boolean ifSendPublishListSocket(int typeId,int pType,int live,int order_fleet) {
        boolean notifyPublicList = false;
        switch (typeId) {
            case 11:
            case 16:
            case 17:
            case 22:
            case 24:
            case 25:
            case 27:
            case 29:
            case 30:
            case 31:
            case 32:
            case 36:
            case 39:
            case 44:
            case 45:
                notifyPublicList = true;
                break;
            // Type 5 depends on live alone: 5 is in neither the special-room set nor the type-7
            // check, so any live other than 10 yields false overall.
            case 5:
                if (live == 10) {
                    notifyPublicList = true;
                }
                break;
            case 61:
            case 62:
                notifyPublicList = true;
                break;
        }
        //针对某些不在typeId里的特殊房间,根据原房间类型判断是否需要刷新该房间车队信息
        if(!notifyPublicList && ifNeedShowTeamLisstInSpecialRoom(typeId,pType)){
            notifyPublicList = true;
        }
        // order_fleet is read only for type 7; for any other type its value has no effect on the
        // result.
        if (typeId==7&&order_fleet==1){
            notifyPublicList = true;
        }
        return notifyPublicList;
    }

    /**
     * Returns true early for 29, 45 and every type isChorusRoom accepts, and false early for 47.
     * It also returns true for 30 or 39 when ChatUtil.ifIsMusicApp() is true. Otherwise the answer
     * needs both a type outside the exclusion list and a not-forced-mute state. The early returns
     * take precedence, so 30 and 39 in the music app return true even though both are in the
     * exclusion list.
     */
    public static boolean ifMuteHostsIcon(int typeid,int live,boolean ifHideRoomRule) {
        if (typeid==29||typeid == 45||isChorusRoom(typeid)) {
            return true;
        }

        if (47 == typeid) {
            return false;
        }
        if(ChatUtil.ifIsMusicApp() && (typeid== 30||typeid== 39)){
            return true;
        }

        // True for any id outside this exclusion list, including ids that no other method here
        // recognises, such as 100.
        boolean ifRoomTypeAllowsIcon = typeid!= 30
                && typeid!=33
                && typeid!=32
                && typeid!=36
                && typeid!=37
                && typeid!=38
                && typeid!=39
                && typeid!=40
                && typeid!=41
                && typeid!=42
                && typeid!=44
                && typeid!=46
                && typeid!=51
                && typeid != 57
                && typeid != 58
                && typeid != 60
                && typeid != 61
                && typeid != 62
                && typeid != 64;


        // False when ifNeedMuteHostsVoice requires muting or the room is type 5 with live 8.
        // Example: typeid 10 gives false here, and with ifHideRoomRule true the next check flips
        // it back to true, so the method returns true, because 10 is not excluded.
        boolean ifRoomNotMustMute = !ifNeedMuteHostsVoice(typeid) && (typeid != 5 || live != 8);
        // The if/else only ORs three conditions: ifHideRoomRule, or the music app with type 27,
        // overrides a forced mute.
        if (ifRoomNotMustMute
                || ifHideRoomRule
                || (ChatUtil.ifIsMusicApp() && typeid == 27)) {
            ifRoomNotMustMute = true;
        }else {
            ifRoomNotMustMute = false;
        }
        // Both flags must hold, so an excluded type such as 33 returns false even when
        // ifHideRoomRule is true.
        return ifRoomTypeAllowsIcon && ifRoomNotMustMute;
    }

    /**
     * 是否允许使用通用聊天页面
     */
    public static boolean allowUserCommonChatFragment(int typeid) {
        // Membership test over a fixed set. Compared with ifEffectiveTypeid, the only id missing
        // here is 1. Neither set contains 12, although getMutedStatus and needUnderWheatByTypeId
        // accept it.
        boolean ifAllowUse = typeid == 0
                || typeid == 5
                || typeid == 7
                || typeid == 10
                || typeid == 11
                || typeid == 16
                || typeid == 17
                || typeid == 18
                || typeid == 19
                || typeid == 21
                || typeid == 22
                || typeid == 23
                || typeid == 24
                || typeid == 25
                || typeid == 26
                || typeid == 27
                || typeid == 28
                || typeid == 29
                || typeid == 30
                || typeid == 31
                || typeid == 32
                || typeid == 33
                || typeid == 35
                || typeid == 36
                || typeid == 37
                || typeid == 38
                || typeid == 39
                || typeid == 40
                || typeid == 41
                || typeid == 42
                || typeid == 43
                || typeid == 44
                || typeid == 45
                || typeid == 46
                || typeid == 47
                || typeid == 48
                || typeid == 49
                || typeid == 50
                || typeid == 51
                || typeid == 52
                || typeid == 53
                || typeid == 54
                || typeid == 55
                || typeid == 56
                || typeid == 57
                || typeid == 58
                || typeid == 60
                || typeid == 61
                || typeid == 62
                || typeid == 63
                || typeid == 64
                ;
        return ifAllowUse;
    }


    /**
     * Checks an explicit false list first, then an explicit true list, then type 5 with live 13,
     * 23 or 24. Anything else ends false, including type 5 with other live values and unlisted
     * ids.
     */
    public static boolean getMutedStatus(int typeid,int live) {
        // typeid 5 不在此处排除，由下面按 live 判断
        if (typeid == -1
                || typeid == 0
                || typeid == 1
                || typeid == 7
                || typeid == 18
                || typeid == 19
                || typeid == 21
                || typeid == 23
                || typeid == 26
                || typeid == 28
                || typeid == 33
                || typeid == 35
                || typeid == 37
                || typeid == 38
                || typeid == 41
                || typeid == 42
                || typeid == 43
                || typeid == 48
        ) {
            return false;
        }

        if ( typeid == 10
                || typeid == 11
                || typeid == 12
                || typeid == 16
                || typeid == 17
                || typeid == 22
                || typeid == 24
                || typeid == 25
                || typeid == 27
                || typeid == 29
                || typeid == 30
                || typeid == 31
                || typeid == 32
                || typeid == 36
                || typeid == 39
                || typeid == 40
                || typeid == 44
                || typeid == 45
                || typeid == 46
                || typeid == 47
                || typeid == 49
                || typeid == 50
                || typeid == 51
                || typeid == 52
                || typeid == 53
                || typeid == 54
                || typeid == 55
                || typeid == 56
                || typeid == 57
                || typeid == 58
                || typeid == 60
                || typeid == 61
                || typeid == 62
                || typeid == 64) {
            return true;
        }
        // Example: typeid 5 with live 23 returns true here, while typeid 5 with live 6 skips this
        // test and returns false.
        if (typeid == 5 && (live == 13||live == 23||live == 24)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是有效的房间类型
     */
    public static boolean ifEffectiveTypeid(int typeId) {
        // Ids 2 to 4, 6, 8, 9, 12 to 15, 20, 34 and 59 fall outside the set, as do all negative
        // ids and all ids above 64.
        return typeId == 0
                || 1 == typeId
                || 5 == typeId
                || 7 == typeId
                || 10 == typeId
                || 11 == typeId
                || 16 == typeId
                || 17 == typeId
                || 18 == typeId
                || 19 == typeId
                || 21 == typeId
                || 22 == typeId
                || 23 == typeId
                || 24 == typeId
                || 25 == typeId
                || 26 == typeId
                || 27 == typeId
                || 28 == typeId
                || 29 == typeId
                || 30 == typeId
                || 31 == typeId
                || 32 == typeId
                || 33 == typeId
                || 35 == typeId
                || 36 == typeId
                || 37 == typeId
                || 38 == typeId
                || 39 == typeId
                || 40 == typeId
                || 41 == typeId
                || 42 == typeId
                || 43 == typeId
                || 44 == typeId
                || 45 == typeId
                || 46 == typeId
                || 47 == typeId
                || 48 == typeId
                || 49 == typeId
                || 50 == typeId
                || 51 == typeId
                || 52 == typeId
                || 53 == typeId
                || 54 == typeId
                || 55 == typeId
                || 56 == typeId
                || 57 == typeId
                || 58 == typeId
                || 60 == typeId
                || 61 == typeId
                || 62 == typeId
                || 63 == typeId
                || 64 == typeId;
    }


    public static boolean ifNeedMuteHostsVoice(int typeid) {
        // Read by ifMuteHostsIcon. Every id here is also in the unconditional true list of
        // getMutedStatus.
        return typeid == 10
                || typeid == 11
                || typeid == 16
                || typeid == 17
                || typeid == 22
                || typeid == 24
                || typeid == 25
                || typeid == 27
                || typeid == 29
                || typeid == 30
                || typeid == 39
                || typeid == 45

        ;
    }


    /**
     * 是否是停止发车的房间封车规则
     */
    public static boolean needUnderWheatByTypeId(int typeid) {
        // Pure membership test. Unlike ifEffectiveTypeid, it leaves out 1, 5, 28, 29, 35, 38, 40,
        // 61, 62 and 63 but includes 12, so type 5 is false for every live value.
        return (typeid == 0
                || typeid == 7
                || typeid == 10
                || typeid == 11
                || typeid == 12
                || typeid == 16
                || typeid == 17
                || typeid == 18
                || typeid == 19
                || typeid == 21
                || typeid == 22
                || typeid == 23
                || typeid == 24
                || typeid == 25
                || typeid == 26
                || typeid == 27
                || typeid == 30
                || typeid == 31
                || typeid == 32
                || typeid == 33
                || typeid == 36
                || typeid == 37
                || typeid == 39
                || typeid == 41
                || typeid == 42
                || typeid == 43
                || typeid == 44
                || typeid == 45
                || typeid == 46
                || typeid == 47
                || typeid == 48
                || typeid == 49
                || typeid == 50
                || typeid == 51
                || 52 == typeid
                || 53 == typeid
                || typeid == 54
                || typeid == 55
                || typeid == 56
                || typeid == 57
                || typeid == 58
                || typeid == 60
                || typeid == 64
        );
    }

    /**
     * 部分特殊房型，根据原房间类型判断是否需要显示车队信息
     */
    public static boolean ifNeedShowTeamLisstInSpecialRoom(int typeId,int pType){
        // True only when typeId is in the set below and pType is a positive id that differs both
        // from typeId and from 5.
        boolean needThis = false;

        boolean wheatSortTypeRoom = typeId == 23
                || typeId == 26
                || typeId == 28
                || typeId == 29
                || typeId == 33
                || typeId == 35
                || typeId == 37
                || typeId == 38
                || typeId == 40
                || typeId == 41
                || typeId == 42
                || typeId == 43
                || typeId == 45
                || typeId == 46
                || typeId == 48
                || typeId == 49
                || typeId == 50
                || typeId == 51
                || typeId == 52
                || typeId == 53
                || typeId == 54
                || typeId == 55
                || typeId == 56
                || typeId == 57
                || typeId == 58
                || typeId == 60
                || typeId == 64;

        // Example: typeId 29 fails with pType 29 (same type), with pType 5 and with pType 0, but
        // passes with pType 11.
        boolean allowRoomType = pType > 0 && pType != typeId && pType != 5;
        if(wheatSortTypeRoom&&allowRoomType){
            needThis = true;
        }
        return needThis;
    }
    /**
     * 是否需要发送车队分数 socket
     */
    public static boolean ifSendFleetScoreSocket(int typeId, int pTypeId) {
        // The unconditional ids return true. Ids 29, 45, 61 and 62 depend on pTypeId, and every
        // other id returns false.
        boolean scoreChanged = false;
        switch (typeId) {
            case 11:
            case 16:
            case 17:
            case 22:
            case 24:
            case 25:
            case 27:
            case 30:
            case 31:
            case 39:
                scoreChanged = true;
                break;
            // Example: typeId 29 with pTypeId 32 gives false, and with pTypeId 0 gives true.
            case 29:
                if (pTypeId != 32) {
                    scoreChanged = true;
                }
                break;
            // Unlike 29, id 45 is also rejected when pTypeId equals 45 itself.
            case 45:
                if (pTypeId != 32 && pTypeId != 45) {
                    scoreChanged = true;
                }
                break;
            case 61:
            case 62:
                if (pTypeId != 5) {
                    scoreChanged = true;
                }
                break;
        }
        return scoreChanged;
    }

    /**
     * 判断是不是声网私有化合唱房间
     */
    public static boolean isAgoraYsdChorusRoom(int typeid, int live) {
        // The chorus checks below overlap: 52, 55, 60 and type 5 with live 13 satisfy this method
        // and the next two wider checks at once.
        return 52 == typeid
                || 55 == typeid
                || 60 == typeid
                || (5 == typeid && 13 == live);
    }

    /**
     * 判断是不是声网私有化小合唱房间
     */
    public static boolean isAgoraYsdLittleChorusRoom(int typeid, int live) {
        // Matches only type 5 with live 13, a subset of the previous method.
        return 5 == typeid && 13 == live;
    }


    /**
     * 判断是不是声网合唱房间
     */
    public static boolean isAgoraChorusRoom(int typeid, int live) {
        // The same set as the first chorus check above, plus 49.
        return 49 == typeid
                || 52 == typeid
                || 55 == typeid
                || 60 == typeid
                || (5 == typeid && 13 == live);

    }

    /**
     * && binds tighter than ||, so live is read only when typeid is 5. This set adds 56 and live
     * 24 to the 52/55/60/live-13 group.
     */
    public static boolean isYsdChorusRoom(int typeid, int live) {
        return 52 == typeid
                || 55 == typeid
                || 56 == typeid
                || 60 == typeid
                || 5 == typeid && (13 == live || 24 == live);
    }

    /**
     * Same precedence as above. It matches 56, or type 5 with live 24: exactly the part of the
     * previous method that lies outside the first chorus check.
     */
    public static boolean isTencentYsdChorusRoom(int typeid, int live) {
        return 56 == typeid
                || 5 == typeid && (24 == live);
    }

    /**
     * ktv房间
     */
    public static boolean isKtvRoom(int typeid, int live) {
        // A superset of every chorus check above. It holds 49, 50, 52, 53, 55, 56, 60 and type 5
        // with live 13 or 24, plus 41, 42 and type 5 with live 6.
        return 41 == typeid
                || 42 == typeid
                || 49 == typeid
                || 50 == typeid
                || 52 == typeid
                || 53 == typeid
                || 55 == typeid
                || 56 == typeid
                || 60 == typeid
                || 5 == typeid && (6 == live || 13 == live || 24 == live);
    }

    /**
     * 判断即构合唱房
     */
    public static boolean isZegoChorusRoom(int typeid) {

        // A subset of isChorusRoom.
        return 50 == typeid
                || 53 == typeid;

    }

    /**
     * 判断是不是合唱房间
     */
    public static boolean isChorusRoom(int typeid) {
        // Depends on typeid alone, so type 5 never counts here, even with the live values the
        // other chorus checks accept; 60 is also absent.
        return 49 == typeid
                || 50 == typeid
                || 52 == typeid
                || 53 == typeid
                || 55 == typeid
                || 56 == typeid;
    }


    /**
     * 是否是小方块房间
     */
    public static boolean isSquareSmallRoom(int live) {
        // Tests only live and ignores the room type. It differs from isSquareSmallRoom2 by
        // accepting 22 and rejecting 23 and 25.
        return 15 == live ||
                16 == live ||
                22 == live ||
                27 == live
                ;
    }
    /**
     * 是否是小方块房间
     */
    public static boolean isSquareSmallRoom2(int live) {
        return 15 == live ||
                16 == live ||
                23 == live ||
                25 == live ||
                27 == live
                ;
    }

    public static boolean isSquareSmoboRoom(int typeid, int live) {
        // Requires type 5. Live values 15 and 27 appear in both live-only sets above.
        return 5 == typeid && (15 == live || 27 == live);
    }

    public static boolean isUnityGameRoom(int typeid, int live) {
        // && binds tighter than ||, so live is read only when typeid is 5; ids 51 and 64 match for
        // any live.
        return typeid == 51 || typeid == 64 || typeid == 5 && (live == 17 || live == 18);
    }
}
