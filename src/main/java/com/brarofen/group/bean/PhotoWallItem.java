package com.brarofen.group.bean;

import com.brarofen.post.bean.JavaPostBean;

import java.io.Serializable;

/**
 * A photo-wall post: its file, title and date, its owner, its counts (likes, flowers and their
 * price, downloads), and its states: auditStatus (2 and 5 refused), topStatus 1 topped, cover 1 the
 * wall's cover, privacyStatus 1 mutual followers only; offset is its place in a ranking.
 */
public class PhotoWallItem implements Serializable {
    public String postCommentId = "";
    public String postTitle;
    public String showDate;
    public JavaPostBean.UserInfo userInfo;
    public Attachment attachment;
    public int isLike;
    public int likeCount;
    public int flowerCount;
    public int flowerAmount;
    public int downloadCount;
    public int auditStatus;
    public int topStatus;
    public int cover;
    public int privacyStatus;
    public int contentLabelType;
    public String contentLabelDesc;
    public String contentLabelSource;
    public int offset;

    /** the like state the server was told of; the same as isLike */
    public int getLike() {
        return isLike;
    }

    public void setLike(int like) {
        isLike = like;
    }
}
