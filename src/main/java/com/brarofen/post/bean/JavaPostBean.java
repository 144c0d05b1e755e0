package com.brarofen.post.bean;

import com.brarofen.group.bean.Attachment;

import java.io.Serializable;
import java.util.List;

/**
 * A post (or a comment: same shape) as the post lists and details get it. postType: 1 text, 2 image,
 * 3 images, 4 video, 5 voice, 8 topic, 10 the list's "no more" footer, 11 the topped posts row.
 */
public class JavaPostBean implements Serializable {
    public String postCommentId = "";
    public int postType;
    public int postSubType;
    public String extInfo;
    public String postContent;
    public String showTime;
    public int postStatus = 1;
    public int topNum;
    public int isLike;
    public int likeCount;
    public int commentCount;
    public int shareCount;
    public int isCollect;
    public long myViewTimeStamp;
    public int contentLabelType;
    public String contentLabelDesc;
    public String contentLabelSource;
    public UserInfo userInfo;
    public ChatroomInfo chatroomInfo;
    public KingVoiceShowInfo kingVoiceShowInfo;
    public List<Attachment> attachments;
    public List<JavaLabelInfoBean> labelInfoList;
    public List<JavaPostBean> topComments;
    public List<JavaPostBean> topList;

    public String getExtInfo() {
        return extInfo;
    }

    public static class UserInfo implements Serializable {
        public int userId;
        public String nickName;
        public String headImg;
        public int sex;
        public int age;
        public int online;
        public int isFollow;
        /** 1 while the user sings in a room */
        public int sing;

        public boolean isSing() {
            return sing == 1;
        }
    }

    /** the room the author is in */
    public static class ChatroomInfo implements Serializable {
        public String title;
        public String channelName;
        public int typeId;
    }
}
