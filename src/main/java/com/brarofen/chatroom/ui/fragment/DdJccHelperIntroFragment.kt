package com.brarofen.chatroom.ui.fragment

import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.chatroom.databinding.FragmentDdJccHelperIntroBinding

/**
 * The hall's tab of tag type 13, the helper's introduction: the page of FragmentDdJccHelperIntroBinding
 * as it stands. What would fill and drive it (its data, list, video, permission state and the
 * buttons' actions) is not in the tree.
 */
class DdJccHelperIntroFragment : BaseBindingFragment<FragmentDdJccHelperIntroBinding>() {
    override fun setUpView() {}

    override fun setUpListener() {}

    override fun observeState() {}
}
