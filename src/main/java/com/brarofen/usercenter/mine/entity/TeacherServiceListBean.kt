package com.brarofen.usercenter.mine.entity

import java.io.Serializable

/**
 * A captain's services; [OnlinepBean] is one service applied for: its id, icon, title and review
 * state (-1 under review).
 */
class TeacherServiceListBean : Serializable {
    class OnlinepBean : Serializable {
        var dtid = 0
        var gameicon: String? = null
        var title: String? = null
        var state = 0
    }
}
