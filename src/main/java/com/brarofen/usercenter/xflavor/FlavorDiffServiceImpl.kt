/*
 * Implements IFlavorDiffService for this flavor by starting concrete user-center activities and
 * returning its fragments. The user-center and shop jumps add FLAG_ACTIVITY_NEW_TASK only when the
 * context is not an Activity. The home-page and footprint jumps always add it. The home-page jumps
 * pass the user id, and optionally a from type and a follow record, under string keys the target
 * activity must read with the same names. Members not overridden keep the interface's empty
 * defaults.
 */
package com.brarofen.usercenter.xflavor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.brarofen.usercenter.dian.activity.TxcFootprintActivity
import com.brarofen.usercenter.dian.activity.TxcMineHomeActivity
import com.brarofen.usercenter.dian.activity.UserCenterActivity
import com.brarofen.usercenter.dian.activity.UserCenterCommonShopActivity
import com.brarofen.usercenter.dian.fragment.TxcUserCenterFragment
import com.brarofen.usercenter.dian.fragment.UserCenterFragment
import com.brarofen.usercenter.mine.follow.FollowInfo

class FlavorDiffServiceImpl : IFlavorDiffService {
    override fun allJumpUserCenter(context: Context) {
        val intent = Intent(context, UserCenterActivity::class.java)
        // Starting an activity from a non-Activity context requires NEW_TASK, or Android throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun allJumpShopActivity(context: Context) {
        val intent = Intent(context, UserCenterCommonShopActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun allGetUserCenterFragment(): Fragment {
        // Each call returns a new fragment instance.
        return TxcUserCenterFragment()
    }

    override fun jumpTxcHomePageActivity(context: Context, userId: Int) {
        val intent = Intent(context, TxcMineHomeActivity::class.java)
        intent.putExtra("BUNDLE_KEY_UID", userId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun jumpTxcHomePageActivity(context: Context, userId: Int, fromType: Int) {
        val intent = Intent(context, TxcMineHomeActivity::class.java)
        // This overload adds BUNDLE_KEY_FROM_TYPE. The two-argument one leaves it out, so the
        // reader gets its own default.
        intent.putExtra("BUNDLE_KEY_UID", userId)
        intent.putExtra("BUNDLE_KEY_FROM_TYPE", fromType)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun jumpTxcHomePageActivityForResult(
        attachActivity: Activity,
        userId: Int,
        follow: FollowInfo
    ) {
        val intent = Intent(attachActivity, TxcMineHomeActivity::class.java)
        intent.putExtra("BUNDLE_KEY_UID", userId)
        intent.putExtra("BUNDLE_KEY_FROM_TYPE", 0)
        // The cast selects the Parcelable overload of putExtra. It throws ClassCastException if
        // the FollowInfo instance is not Parcelable.
        intent.putExtra("BUNDLE_KEY_FOLLOW", follow as Parcelable)
        // The caller's onActivityResult must check request code 100. No NEW_TASK flag is added
        // here, so the result can come back to attachActivity.
        attachActivity.startActivityForResult(intent, 100, null)
    }

    override fun jumpTxcFootprintActivity(context: Context) {
        val intent = Intent(context, TxcFootprintActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun allGetTxcDDUserCenterFragment(): Fragment? {
        // The return type is nullable, but this always returns a new UserCenterFragment.
        return UserCenterFragment()
    }
}
