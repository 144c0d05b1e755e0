/*
 * Shows a list of posts from a fragment supplied by the common group service, with a title and a
 * delete button above it. setUpView reads the stored user id, requests the list fragment, and adds
 * it to flContent. The list's callback sends scroll timestamps to the view model and shows or
 * hides the header depending on whether data is empty. Deleting asks for confirmation, then clears
 * footprints through the view model. observeState updates the title from itemTile and refreshes
 * the list when isCallRefresh emits true. It reaches the list through iPostListFragment, which
 * setUpView sets.
 */
package com.brarofen.usercenter.dian.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.commonservice.txcapp.group.ITxcPostFragment
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.R
import com.brarofen.usercenter.databinding.UcFragmentTxcPostFootPrintBinding
import com.brarofen.usercenter.dian.activity.IPostCallbackAdapter
import com.brarofen.usercenter.dian.pop.TxcBaseSurePop
import com.brarofen.usercenter.dian.viewmodel.TxcFootprintPostViewModel
import kotlinx.coroutines.launch

class TxcFootprintPostFragment : BaseBindingFragment<UcFragmentTxcPostFootPrintBinding>() {
    private val viewModel by viewModels<TxcFootprintPostViewModel>()
    /**
     * Stays null if the service lookup returns null, in which case refresh requests from
     * isCallRefresh are silently skipped.
     */
    var iPostListFragment: ITxcPostFragment? = null
    override fun setUpView() {
        // Falls back to 0 when no current uid is stored.
        val uid =
            MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID, 0)
        iPostListFragment =
            ARouterUtil.navigationCommonGroupService()
                ?.obtainTxcPostListFragment(
                    10004,
                    uid,
                    false,
                    false,
                    false,
                    true,
                    object :
                        IPostCallbackAdapter() {
                        // Each scroll timestamp goes to the view model, whose itemTile flow is
                        // collected in observeState to set the title text.
                        override fun rvScrollUpdate(timeStamp: Long) {
                            viewModel.updateItemTimeTitle(timeStamp)
                        }

                        // Title and delete button share one rule: both visible only when the
                        // loaded data is non-empty.
                        override fun callbackLoadData(isEmpty: Boolean) {
                            binding.tvGroupTitle.visibility =
                                if (!isEmpty) View.VISIBLE else View.GONE
                            binding.ivDelete.visibility =
                                if (isEmpty) View.GONE else View.VISIBLE
                        }
                    })
        // A null lookup result is replaced by a blank Fragment so the transaction still has
        // something to add; a non-null result that is not a Fragment would throw on the cast.
        childFragmentManager.beginTransaction()
            .add(R.id.flContent, iPostListFragment as Fragment? ?: Fragment())
            .commit()
    }

    override fun setUpListener() {
        binding.ivDelete.setOnClickListener {
            // Does nothing if the fragment is not attached to an activity.
            activity?.apply {
                TxcBaseSurePop(this) { viewModel.clearPostFootprint() }.showPopupWindow()
            }
        }
    }

    override fun observeState() {
        lifecycleScope.launch {
            // Each flow gets its own launch because collect suspends, so collecting both in one
            // coroutine would never reach the second.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.itemTile.collect {
                        binding.tvGroupTitle.text = it
                    }
                }
                launch {
                    viewModel.isCallRefresh.collect {
                        // False emissions are ignored; only true triggers a list refresh.
                        if (it) {
                            iPostListFragment?.callRefresh()
                        }
                    }
                }

            }
        }

    }

}
