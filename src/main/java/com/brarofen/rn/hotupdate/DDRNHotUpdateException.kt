/*
 * Sealed set of hot-update failures, each building a Chinese message from its arguments; download
 * and install failures also keep the underlying cause.
 */
package com.brarofen.rn.hotupdate

sealed class DDRNHotUpdateException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause) {

    class MetadataEndpointMissing : DDRNHotUpdateException("未配置 RN bundle 元数据接口")

    class InvalidServerResponse(message: String) : DDRNHotUpdateException("RN bundle 元数据无效：$message")

    class NoAvailableVersion(moduleName: String) : DDRNHotUpdateException("$moduleName 没有可用发布版本")

    class LockedVersionMissing(version: Int) : DDRNHotUpdateException("锁定的 publishVersion=$version 不在服务端版本列表中")

    /**
     * If the cause has no message, the text reads "null".
     */
    class DownloadFailed(cause: Throwable) : DDRNHotUpdateException("下载 RN bundle 失败：${cause.message}", cause)

    class InstallFailed(message: String, cause: Throwable? = null) : DDRNHotUpdateException("安装 RN bundle 失败：$message", cause)
}
