package com.brarofen.commonlist.home.adapter

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import com.brarofen.commonlist.R

/**
 * Once the CP-match banner's avatars have moved on (state next), the newly shown avatar pops once.
 */
class CpMatchTransitionListener(private val popView: View?) : TransitionAdapter() {
    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
        if (currentId != R.id.next) return
        val view = popView ?: return
        view.postDelayed({
            view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).withEndAction {
                view.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            }.start()
        }, 100)
    }
}
