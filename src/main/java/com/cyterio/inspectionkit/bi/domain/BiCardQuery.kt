package com.cyterio.inspectionkit.bi.domain

/**
 * 看板卡片的查询声明（卡片数据计算的统一入口）。
 *
 * - [Single]：单源卡。
 * - [Blend]：跨源混算卡。
 * - [Totals]：总计卡，由多条查询组成。
 */
sealed class BiCardQuery {

    /** 单源卡：执行本卡的一条查询。 */
    data class Single(
        val spec: BiQuerySpec,
    ) : BiCardQuery()

    /** 跨源混算卡：多个子查询，按 [on] 键以 [join] 方式连接。 */
    data class Blend(
        val queries: List<BiQuerySpec>,
        val on: List<BiBlendKey>,
        val join: BiBlendJoin,
    ) : BiCardQuery()

    /** 总计卡。 */
    data class Totals(val queries: List<BiQuerySpec>) : BiCardQuery()
}
