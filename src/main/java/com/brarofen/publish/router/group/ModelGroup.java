/*
 * Starts the group module's screens and returns its fragments through ARouter. Each static method
 * builds a Postcard for a ModelGroupPath route, attaches its arguments as extras under fixed keys,
 * and calls navigation. The keys and value types are the contract with the receiving screen, which
 * must read the same names. Methods that take an Activity navigate from it, so its enter and exit
 * animations or result request apply; the rest use ARouter's default context. Two methods go
 * through services found by ARouterUtil and fall back when the service is missing.
 */
package com.brarofen.publish.router.group;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarofen.publish.R;
import com.brarofen.publish.bean.BaseTxcCommonBean;
import com.brarofen.publish.bean.BaseUserInfoBean;
import com.brarofen.publish.router.ARouterUtil;

import java.io.Serializable;
import java.util.List;

public class ModelGroup {

    /**
     * 公会详情
     *
     * @param groupId
     */
    public static void routerToGroupsDetail(int groupId) {
        // The detail screen gets the id under "group_id". The management routes below use
        // "groupId", so each key must match its own receiver.
        ARouter.getInstance().build(ModelGroupPath.PATH_GROUP_GROUPS_DETAIL)
                .withInt("group_id", groupId)
                .navigation();
    }

    /**
     * 公会发布动态
     *
     * @param releaseFrom
     * @param groupId
     */
    public static void routerToReleaseNews(int releaseFrom, int groupId) {
        // This overload sends only the origin and the group. The overload below uses the same
        // route and adds the image URL, size and dimensions.
        ARouter.getInstance().build(ModelGroupPath.PATH_GROUP_RELEASE_NEWS)
                .withInt("release_from", releaseFrom)
                .withInt("group_id", groupId)
                .navigation();
    }

    /**
     * 公会发布动态 --携带图片信息
     *
     * @param releaseFrom
     * @param groupId
     */
    public static void routerToReleaseNews(int releaseFrom,
                                           int groupId,
                                           String imgUrl,
                                           long size,
                                           int width,
                                           int height) {
        // size is sent as a long and width and height as ints, so the receiver must read each one
        // with the matching typed getter, for example a long getter for "size".
        ARouter.getInstance().build(ModelGroupPath.PATH_GROUP_RELEASE_NEWS)
                .withInt("release_from", releaseFrom)
                .withInt("group_id", groupId)
                .withString("imgUrl", imgUrl)
                .withLong("size", size)
                .withInt("width", width)
                .withInt("height", height)
                .navigation();
    }

    /**
     * 帖子详情页
     *
     * @param postId    帖子id
     * @param labelId   评论标签 id（从评论标签列表传入到详情页)
     * @param userInfo  当前登录用户信息
     */
    public static void routerToPostDetail(int postId, int labelId, BaseUserInfoBean userInfo) {
        // Three methods share this route with different key sets. A key that a call does not set
        // is absent, so the detail screen must default it; for example, the boolean-flag overload
        // below sends no "labelId".
        ARouter.getInstance().build(ModelGroupPath.PATH_GROUP_POST_DETAIL)
                .withInt("postId", postId)
                .withInt("labelId", labelId)
                .withSerializable("userInfo", userInfo)
                .navigation();
    }

    /**
     * @param postId               帖子id
     * @param userInfo             当前登录用户信息
     * @param ifShowSoftKeyBoard   是否弹起评论布局
     * @param labelId              评论标签 id（从评论标签列表传入到详情页)
     */
    public static void routerToPostDetail2(int postId,
                                           BaseUserInfoBean userInfo,
                                           boolean ifShowSoftKeyBoard,
                                           int labelId) {
        // Sends both "labelId" and "ifShowSoftKeyBoard" but not "needScrollFirstCommentItem".
        ARouter.getInstance().build(ModelGroupPath.PATH_GROUP_POST_DETAIL)
                .withInt("postId", postId)
                .withInt("labelId", labelId)
                .withBoolean("ifShowSoftKeyBoard", ifShowSoftKeyBoard)
                .withSerializable("userInfo", userInfo)
                .navigation();
    }

    /**
     * @param postId                  帖子id
     * @param userInfo                当前登录用户信息
     * @param ifShowSoftKeyBoard      是否弹起评论布局
     * @param needScrollFirstCommentItem   是否需要滚动到第一条评论
     */
    public static void routerToPostDetail(int postId,
                                          BaseUserInfoBean userInfo,
                                          boolean ifShowSoftKeyBoard,
                                          boolean needScrollFirstCommentItem) {
        // This is the only post-detail variant that sends "needScrollFirstCommentItem", and it
        // sends no "labelId".
        ARouter.getInstance().build(ModelGroupPath.PATH_GROUP_POST_DETAIL)
                .withInt("postId", postId)
                .withBoolean("ifShowSoftKeyBoard", ifShowSoftKeyBoard)
                .withBoolean("needScrollFirstCommentItem", needScrollFirstCommentItem)
                .withSerializable("userInfo", userInfo)
                .navigation();
    }


    /**
     * @param activity
     * @param commentId
     * @param postId                        帖子Id
     * @param userInfo                      当前登录用户
     */
    public static void routerToSecondCommentList(Activity activity,
                                                 int commentId,
                                                 int postId,
                                                 BaseUserInfoBean userInfo) {
        // navigation(activity) starts the list from the given activity, which is what lets the
        // withTransition animation pair run. All three overloads use the same pair.
        ARouter.getInstance().build(ModelGroupPath.PATH_GROUP_SECOND_COMMENT_LIST)
                .withInt("commentId", commentId)
                .withInt("postId", postId)
                .withSerializable("userInfo", userInfo)
                .withTransition(R.anim.anim_txc_in_bottom, R.anim.anim_txc_stay_static)
                .navigation(activity);
    }

    /**
     * @param activity
     * @param commentId
     * @param postId
     * @param userInfo
     * @param needScrollFirstCommentItem    是否需要滚动到第一条评论
     * @param source                        请求源
     */
    public static void routerToSecondCommentList(Activity activity,
                                                 int commentId,
                                                 int postId,
                                                 BaseUserInfoBean userInfo,
                                                 boolean needScrollFirstCommentItem,
                                                 int source) {
        // Adds the scroll flag and "source" to the base keys. It does not send the add and delete
        // permission values of the overload below.
        ARouter.getInstance().build(ModelGroupPath.PATH_GROUP_SECOND_COMMENT_LIST)
                .withInt("commentId", commentId)
                .withInt("postId", postId)
                .withBoolean("needScrollFirstCommentItem", needScrollFirstCommentItem)
                .withInt("source", source)
                .withSerializable("userInfo", userInfo)
                .withTransition(R.anim.anim_txc_in_bottom, R.anim.anim_txc_stay_static)
                .navigation(activity);
    }

    /**
     * @param activity
     * @param commentId
     * @param postId
     * @param userInfo
     * @param isAllowAddPost
     * @param isAllowDelPost
     */
    public static void routerToSecondCommentList(Activity activity,
                                                 int commentId,
                                                 int postId,
                                                 BaseUserInfoBean userInfo,
                                                 int isAllowAddPost,
                                                 int isAllowDelPost) {
        // The permissions are sent as ints, not booleans, so the list screen must read
        // "isAllowAddPost" and "isAllowDelPost" as ints.
        ARouter.getInstance().build(ModelGroupPath.PATH_GROUP_SECOND_COMMENT_LIST)
                .withInt("commentId", commentId)
                .withInt("postId", postId)
                .withInt("isAllowAddPost", isAllowAddPost)
                .withInt("isAllowDelPost", isAllowDelPost)
                .withSerializable("userInfo", userInfo)
                .withTransition(R.anim.anim_txc_in_bottom, R.anim.anim_txc_stay_static)
                .navigation(activity);
    }

    /**
     * 跳转个人主页
     */
    public static void routerToUserSpace(int userId) {
        // When no user-center service is found, the method returns without navigating and the
        // caller gets no error.
        if (ARouterUtil.navigationCommonUserCenterService() != null) {
            ARouterUtil.navigationCommonUserCenterService().startUserCenterActivity(userId);
        }
    }

    /**
     * 公会管理界面
     * @param groupId
     */
    public static void routerGroupManage(int groupId) {
        // Starts from ARouter's default context, so no transition or result is tied to a calling
        // activity.
        ARouter.getInstance()
                .build(ModelGroupPath.PATH_GROUP_MANAGE)
                .withInt("groupId", groupId)
                .navigation();
    }

    /**
     * @param groupId
     * @param dataList
     */
    public static void routerGroupManagerList(int groupId, List<? extends BaseTxcCommonBean> dataList) {
        // The cast throws ClassCastException if the given List implementation is not Serializable.
        // A null list passes the cast unchanged.
        ARouter.getInstance()
                .build(ModelGroupPath.PATH_GROUP_MANAGER_LIST)
                .withInt("groupId", groupId)
                .withSerializable("dataList", (Serializable) dataList)
                .navigation();
    }

    /**
     * @param groupId
     */
    public static void routerGroupManagerBlackList(int groupId) {
        // Sends only "groupId", under the same key as the two management routes above.
        ARouter.getInstance()
                .build(ModelGroupPath.PATH_GROUP_MANAGER_BLACK_LIST)
                .withInt("groupId", groupId)
                .navigation();
    }


    /**
     * 进入图片或视频预览
     * list
     * currentposition
     */
    public static void routerToFilesPlay(List<? extends BaseTxcCommonBean> list, int currentPosition){
        // Same Serializable cast rule as routerGroupManagerList. currentPosition is autoboxed to
        // an Integer and passed through withSerializable under "currentposition".
        ARouter.getInstance().build(ModelGroupPath.PATH_GROUP_FILES_PLAY)
                .withSerializable("list",(Serializable)list)
                .withSerializable("currentposition",currentPosition)
                .navigation();
    }

    /**
     * 视频封面图
     *
     * @param activity
     * @param uploadVideoPath
     * @param requestCode 选择成功后返回resultCode
     */
    public static void routerToVideoThumbSelect(Activity activity, int requestCode, String uploadVideoPath) {
        // navigation(activity, requestCode) starts the picker for a result. The chosen cover comes
        // back to that activity's onActivityResult with this requestCode.
        ARouter.getInstance()
                .build(ModelGroupPath.PATH_GROUP_VIDEO_THUMB)
                .withString("uploadVideoPath", uploadVideoPath)
                .navigation(activity, requestCode);
    }

    /**
     * 跳转到公会模块首页
     * @return
     */
    public static Fragment routerToHomeGroup(){
        // Returns an empty Fragment instead of null when no group service is registered, so a
        // missing service still yields a fragment the caller can add.
        if(ARouterUtil.navigationCommonGroupService() !=null){
           return  ARouterUtil.navigationCommonGroupService().obtainGroupRecommendFragment();
        }else {
            return new Fragment();
        }
    }


    /**
     * 跳转到推荐/热门帖子列表
     * @return
     */
    public static Fragment routerToPostListFragment(int source){
        // This route resolves to a fragment, so navigation() builds and returns an instance with
        // "source" in its arguments instead of starting a screen. Unlike routerToHomeGroup, no
        // empty-fragment fallback is applied.
        return (Fragment) ARouter.getInstance().build(ModelGroupPath.PATH_FRAGMENT_HOME_GROUP_CHILD_OTHER_ITEM)
                .withInt("source",source)
                .navigation();
    }


    /**
     * 跳转到其他的item
     * @return
     */
    public static Fragment routerToGroupTypeItem(){
        // Same fragment lookup as routerToPostListFragment, with no arguments.
        return  (Fragment) ARouter.getInstance().build(ModelGroupPath.PATH_FRAGMENT_GROUP_TYPE_ITEM).navigation();
    }

    /**
     * 跳转视频播放
     * @param postId
     */
    public static void routerToPostVideosDetail(int postId) {
        // Sends only "postId", to a route that is separate from the post-detail route above.
        ARouter.getInstance().build(ModelGroupPath.PATH_GROUP_POST_VIDEOS_DETAIL)
                .withInt("postId",postId)
                .navigation();
    }
}
