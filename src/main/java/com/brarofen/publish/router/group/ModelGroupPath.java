/*
 * Lists the group module's route strings, each a BasePath prefix joined with one suffix. For
 * example, PATH_GROUP_POST_DETAIL is "/group" + "/postdetail" = "/group/postdetail", and
 * PATH_FRAGMENT_HOME_GROUP is "/fragment/group" + "/home_group".
 */
package com.brarofen.publish.router.group;

import com.brarofen.publish.router.base.BasePath;

/**
 * ARouter takes a path's first segment as its default group. So the activity routes here fall in
 * group "group" and the three fragment routes in group "fragment". A target must register exactly
 * the same string for navigation to find it.
 */
public class ModelGroupPath {

    /**
     * module_group_test:APP test
     */
    public static final String PATH_GROUP_TEST = BasePath.BASE_PATH_GROUP + "/homePage";

    /**
     * 群内个人空间页面
     */
    public static final String PATH_PAGE_USER_SPACE = BasePath.BASE_PATH_GROUP + "/userspace";

    /**
     * 帖子详情页
     */
    public static final String PATH_GROUP_POST_DETAIL = BasePath.BASE_PATH_GROUP + "/postdetail";

    /**
     * 二级回复评论列表
     */
    public static final String PATH_GROUP_SECOND_COMMENT_LIST = BasePath.BASE_PATH_GROUP + "/secondcommentlist";

    /**
     * 公会详情
     */
    public static final String PATH_GROUP_GROUPS_DETAIL = BasePath.BASE_PATH_GROUP + "/detail";

    /**
     * 公会发布动态
     */
    public static final String PATH_GROUP_RELEASE_NEWS = BasePath.BASE_PATH_GROUP + "/releasenews";

    /**
     * 公会管理界面
     */
    public static final String PATH_GROUP_MANAGE = BasePath.BASE_PATH_GROUP + "/manage";

    /**
     * 公会管理界面--成员管理列表
     */
    public static final String PATH_GROUP_MANAGER_LIST = BasePath.BASE_PATH_GROUP + "/managerList";


    /**
     * 公会管理界面--黑名单
     */
    public static final String PATH_GROUP_MANAGER_BLACK_LIST = BasePath.BASE_PATH_GROUP + "/managerBlackList";


    /**
     * 图片、视频、音频预览
     */
    public static final String PATH_GROUP_FILES_PLAY = BasePath.BASE_PATH_GROUP + "/filesplay";

    /**
     *  视频封面
     */
    public static final String PATH_GROUP_VIDEO_THUMB = BasePath.BASE_PATH_GROUP+"/videoThumb";


    /**
     * 公会首页推荐 -- 热门
     */
    public static final String PATH_FRAGMENT_HOME_GROUP = BasePath.BASE_PATH_GRAGMENT_GROUP
            + "/home_group";

    /**
     * 公会首页非推荐 -- 热门
     */
    public static final String PATH_FRAGMENT_HOME_GROUP_CHILD_OTHER_ITEM = BasePath.BASE_PATH_GRAGMENT_GROUP
            + "/home_group_child_other_item";

    /**
     * 公会类型其他
     */
    public static final String PATH_FRAGMENT_GROUP_TYPE_ITEM = BasePath.BASE_PATH_GRAGMENT_GROUP
            + "/group_type_item";
    /**
     * 公会 播放视频
     */
    public static final String PATH_GROUP_POST_VIDEOS_DETAIL =BasePath.BASE_PATH_GROUP
            +"/postvideosdetail";
}
