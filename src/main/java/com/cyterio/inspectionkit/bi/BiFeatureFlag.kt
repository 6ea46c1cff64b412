package com.cyterio.inspectionkit.bi

/**
 * BI 入口的总开关。
 */
object BiFeatureFlag {
    /**
     * declare：本地开关。
     */
    val declareBi: Boolean by lazy { resolve(false, false) }

    /**
     * 组合规则抽出来纯函数好测：release 永远 on；
     * debug 只有 [switchedOff] 才 off。
     */
    internal fun resolve(debug: Boolean, switchedOff: Boolean) = !debug || !switchedOff

    /**
     * 禁用标记 token。
     */
    const val OffToken = "bi-off"
}
