package com.brarofen.rn.observability

/**
 * RN 构建策略声明。
 *
 * 采用编译时常量，仅使用离线产物。
 */
object DDRNBuildPolicy {

    /**
     * 当前构建变体名称。
     */
    val buildTypeName: String = "release"

    /**
     * 是否允许使用 Metro。
     * - true：允许在线 Metro 链路
     * - false：禁止 Metro，仅走离线产物
     */
    val metroEnabled: Boolean = false
}
