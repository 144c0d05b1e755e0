/*
 * Abstract callback with empty default bodies, so subclasses override only the single-user, list
 * or failure case they need.
 */
package com.brarofen.kaihei.inter;

import com.brarofen.kaihei.entity.ChatUserInfo;

import java.util.List;

public abstract class GetUsersInter {
    public void getUserInfoSuccess(ChatUserInfo chatUserInfo){

    }

    public void getUserInfoSuccess(List<ChatUserInfo> chatUserInfoList){

    }

    public void getUserInfoFailure(){

    }

}
