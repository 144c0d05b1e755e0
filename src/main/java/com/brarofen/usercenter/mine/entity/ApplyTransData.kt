package com.brarofen.usercenter.mine.entity

import java.io.Serializable

/**
 * A captain application handed from the service list to the real-name form: the service applied
 * for, its state and where the application started.
 */
data class ApplyTransData(val teacherOneLineData: TeacherServiceListBean.OnlinepBean? = null, val state: Int = 0, val source: Int = 0) : Serializable
