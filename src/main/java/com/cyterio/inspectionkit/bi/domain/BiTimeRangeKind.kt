package com.cyterio.inspectionkit.bi.domain

/**
 * [BiTimeRange] 三种形态的判别，[wire] 为传输用的取值。
 */
enum class BiTimeRangeKind(val wire: String) {
    /** 相对自然期。 */
    Relative("relative"),

    /** 滚动最近 N 期。 */
    Rolling("rolling"),

    /** 明确给出的起止。 */
    Absolute("absolute"),
}
