/*
 * Flavor-specific navigation and fragment hooks that user-center code calls without knowing the
 * concrete screens. Every member has a default body: jumps do nothing, fragment getters return
 * null and isShowShopBackIcon returns false. An implementation therefore overrides only what its
 * flavor supports, and callers must handle null fragments.
 */
package com.brarofen.usercenter.xflavor

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.brarofen.usercenter.mine.follow.FollowInfo

interface IFlavorDiffService {

    /**
     * 「个人中心页」统一跳转入口
     * @param context 上下文对象
     */
    fun allJumpUserCenter(context: Context) {}

    /**
     * Has no documentation. FlavorDiffServiceImpl does not override it, so there it does nothing.
     */
    fun allJumpUserCenter2(context: Context) {}

    /**
     * 「商店总页」统一跳转入口
     * @param context 上下文对象
     */
    fun allJumpShopActivity(context: Context){}

    /**
     * 「子栏目」统一跳转入口
     */
    fun allJumpShopSubActivity(context: Context, shopType:String, shopTitle:String, shopNavid:String){}

    /**
     * 「商店总页」fragment（可选方法，默认返回空）
     */
    fun allGetShopFragment(): Fragment? = null

    /**
     * 「新商店总页」fragment（可选方法，默认返回空）
     */
    fun allGetShopNewFragment(): Fragment? = null

    /**
     * 「商店总页」fragment 是否显示后退键（默认不显示）
     */
    fun isShowShopBackIcon(fragment: Fragment):Boolean = false

    /**
     * 「个人中心页」fragment（可选方法，默认返回空）
     */
    fun allGetUserCenterFragment(): Fragment? = null

    /**
     * 「个人中心页」fragment（可选方法，默认返回空）
     */
    fun allGetUserCenterFragment2(): Fragment? = null

    //txc 我的模块，主页跳转
    fun jumpTxcHomePageActivity(context: Context, userId:Int){}

    //txc 我的模块，主页跳转
    fun jumpTxcHomePageActivity(context: Context, userId:Int, fromType: Int){}

    //txc 我的模块，主页跳转（带返回结果）
    fun jumpTxcHomePageActivityForResult(attachActivity: Activity, userId:Int, follow: FollowInfo){}

    //txc 我的模块，我的足迹
    fun jumpTxcFootprintActivity(context: Context){}

    /**
     * FlavorDiffServiceImpl overrides this to return a UserCenterFragment, while
     * allGetUserCenterFragment returns a TxcUserCenterFragment.
     */
    fun allGetTxcDDUserCenterFragment(): Fragment? = null

}
