/*
 * Hosts TxcUserCenterFragment inside a FrameLayout made in code. The frame's generated id is saved
 * and restored, so after recreation the child fragment manager finds the same container.
 */
package com.brarofen.usercenter.dian.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The user center of the DD flavour: the same "mine" page, held as a child.
 */
class UserCenterFragment : Fragment() {
    private var frameId = View.NO_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        if (frameId == View.NO_ID) frameId = savedInstanceState?.getInt("frame_id", View.NO_ID) ?: View.NO_ID
        if (frameId == View.NO_ID) frameId = View.generateViewId()
        frame.id = frameId
        return frame
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("frame_id", frameId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a first creation adds the child; after a restore, the manager re-attaches the saved
        // child to the frame with the restored id.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(view.id, TxcUserCenterFragment()).commit()
        }
    }
}
