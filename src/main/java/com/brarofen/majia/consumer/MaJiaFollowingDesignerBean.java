package com.brarofen.majia.consumer;

/**
 * Flags such as follows and is_real_name are strings, not booleans.
 */
public class MaJiaFollowingDesignerBean {

    //头像
    public String avatar;
    //昵称
    public String nick_name;
    //member_id
    public String member_id;
    //follows --是否关注
    public String follows;
    //is——real_name --是否实名认证
    public String is_real_name;
    //hs_uid，设计师用户ID
    public String hs_uid;

}
