package com.cyterio.inspectionkit.bi.ui

/**
 * ON_ENTER 副作用的 fresh/resume 分类器；访问间状态须在实例中保留。
 */
internal class BiVisits {
    private var seen = false

    /** 每次 ON_ENTER 入口调用；true=此前已访问过（resume），false=首次进入（fresh）。 */
    fun resumed(): Boolean {
        // Read before setting, so only the first call returns false.
        val returning = seen
        seen = true
        return returning
    }
}
