/*
 * Enumerates the failures of multi-gift Lottie playback. Each constant carries a category, a
 * stable code, a subtitle and a description. GiftLottiePlaybackMonitor.errorFields copies all four
 * into the error event, and the description becomes the reported reason when no reason is given.
 */
package com.brarofen.chatroom.views.giftcombo

/**
 * exceptionType takes one of two categories here: resourceException for asset, configuration and
 * budget problems, and uiException for container, manager and timeout problems. code is the
 * snake_case key placed in the event's code field.
 */
internal enum class GiftLottieError(
    val exceptionType: String,
    val code: String,
    val subTitle: String,
    val errorDescription: String
) {
    /**
     * Of the entry constants, only this one, ENTRY_ITEM_RESOURCE_INVALID and
     * ENTRY_VALIDATION_FAILED are returned by GiftLottiePlaybackMonitor.entryError.
     */
    ENTRY_LOTTIE_MISSING("resourceException", "entry_lottie_missing", "缺少Lottie动效配置", "无Lottie配置且普通SVGA为空"),
    ENTRY_ANIMATION_INVALID("resourceException", "entry_animation_invalid", "动效配置地址或JSON无效", "Lottie配置地址或内联JSON无效"),
    ENTRY_ITEM_RESOURCE_INVALID("resourceException", "entry_item_resource_invalid", "礼物主体素材无效", "配置型礼物主体资源无效"),
    ENTRY_VALIDATION_FAILED("resourceException", "entry_validation_failed", "入口综合校验未通过", "配置型礼物入口校验未通过"),
    CONFIGURATION_DOWNLOAD("resourceException", "configuration_download", "Lottie配置下载失败", "Lottie参数配置下载失败：URL/网络异常"),
    CONFIGURATION_PARSE("resourceException", "configuration_parse", "Lottie配置解析失败", "Lottie参数配置解析失败：JSON结构错误"),
    SVGA_DOWNLOAD("resourceException", "svga_download", "SVGA素材下载失败", "配置型礼物SVGA加载失败：网络或HTTP状态码错误"),
    SVGA_PARSE("resourceException", "svga_parse", "SVGA素材解析失败", "配置型礼物SVGA解析失败"),
    SVGA_EMPTY("resourceException", "svga_empty", "SVGA素材解析为空", "配置型礼物SVGA解析结果为空"),
    IMAGE_DOWNLOAD("resourceException", "image_download", "插槽图片下载失败", "配置型礼物图片加载失败"),
    IMAGE_BUDGET("resourceException", "image_budget", "图片解码超出预算", "配置型礼物图片总解码像素超过当前设备预算"),
    MISSING_TARGET_FLIGHT("resourceException", "missing_target_flight", "缺少收束飞麦标记", "缺少有效target_flight，降级为单礼物播放"),
    SVGA_SLOT_BUDGET("resourceException", "svga_slot_budget", "SVGA插槽超出预算", "配置型礼物SVGA插槽超过当前设备预算，降级普通SVGA"),
    TIMELINE_BUDGET("resourceException", "timeline_budget", "时间轴超出预算", "配置型礼物时间轴超过当前设备预算，降级普通SVGA"),
    NO_GIFT_SLOTS("resourceException", "no_gift_slots", "配置无可用插槽", "Lottie参数配置没有可用礼物插槽"),
    RESOURCE_TIMEOUT("resourceException", "resource_timeout", "资源加载超时", "Lottie配置或礼物资源加载超时"),
    FALLBACK_UNAVAILABLE("resourceException", "fallback_unavailable", "降级普通SVGA失败", "降级普通SVGA视图创建失败或容器失效"),
    /**
     * From here to the end the category is uiException.
     */
    ENQUEUE_CONTEXT_INVALID("uiException", "enqueue_context_invalid", "入队容器或管理器无效", "入队时容器视图或播放管理器无效"),
    EXECUTION_CONTEXT_INVALID("uiException", "execution_context_invalid", "执行时容器失效离屏", "创建效果层时容器离开窗口或播放管理器失效"),
    PHASE_TIMEOUT("uiException", "phase_timeout", "单阶段播放超时", "配置型礼物形成阶段/飞麦阶段播放超时"),
    LIFECYCLE_TIMEOUT("uiException", "lifecycle_timeout", "整体播放超时", "配置型礼物整体播放超时兜底"),
}
