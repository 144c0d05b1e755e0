package com.brarofen.commonservice.homepopup

import android.app.Activity

/**
 * 通用弹窗任务。
 * @param canShow 定义“准入条件”，判断在给定 Activity 上能否展示；默认始终可展示。
 * @param replaceSameId 是否允许同 id 替换；默认开启。
 * @param waitForCanShow 队列阶段是否等待可展示时机；默认关闭。
 * @param onSkip 任务被跳过时回调；默认不做处理。
 */
data class PopupTask(
    val id: String,
    val source: String,
    val priority: Int,
    val replaceSameId: Boolean = true,
    val waitForCanShow: Boolean = false,
    val canShow: (Activity) -> Boolean = { true },
    val show: (Activity, () -> Unit) -> Unit,
    val onSkip: (String) -> Unit = {},
)
