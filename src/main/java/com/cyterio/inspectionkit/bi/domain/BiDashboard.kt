package com.cyterio.inspectionkit.bi.domain

/** 单个仪表板名称长度上限。 */
internal const val kBiMaxDashboardName: Int = 100

/** 网格列数。 */
internal const val kBiGridColumns: Int = 12

/** 单个项目行高上限。 */
internal const val kBiMaxItemHeight: Int = 24

/** 单个仪表板里的授权个数上限。 */
internal const val kBiMaxGrantsPerDashboard: Int = 200
