/*
 * Implements every ITxcPostFragmentCallback method as a no-op, so subclasses override only the
 * callbacks they need.
 */
package com.brarofen.usercenter.dian.activity

import com.brarofen.commonservice.txcapp.group.ITxcPostFragmentCallback

open class IPostCallbackAdapter : ITxcPostFragmentCallback {
    override fun rvScrollUpdate(offset: Long) {

    }

    override fun callbackLoadData(isDataEmpty: Boolean) {

    }

    override fun refreshComplete() {

    }
}
