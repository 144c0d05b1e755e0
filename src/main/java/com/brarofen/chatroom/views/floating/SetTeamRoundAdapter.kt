/*
 * List adapter that binds each KingGamePeakQuizSection row through the floating view's shared
 * quiz-item binder.
 */
package com.brarofen.chatroom.views.floating

import android.content.Context
import com.brarofen.android.ui.adapter.CommonAdapter
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.chatroom.bean.KingGamePeakQuizSection

class SetTeamRoundAdapter(
    list: MutableList<KingGamePeakQuizSection>,
    private val view: KingGamePeakMatchFloatingView,
    context: Context,
    layoutId: Int
) :
    CommonAdapter<KingGamePeakQuizSection>(context, layoutId, list) {
    override fun convert(holder: ViewHolder, t: KingGamePeakQuizSection, position: Int) {
        // The bound flag is recomputed on each bind from the view's boundTeamRoundQuizIds set, and
        // the first argument is always null.
        view.bindQuizItem(
            null,
            holder,
            t,
            view.boundTeamRoundQuizIds.contains(t.quizId)
        )
    }
}
