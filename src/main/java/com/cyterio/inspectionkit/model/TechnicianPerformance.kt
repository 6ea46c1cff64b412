/*
 * Immutable count of three results for a technician, each zero by default.
 */
package com.cyterio.inspectionkit.model

data class TechnicianPerformance(
    val faultsFound: Int = 0,        // 故障发现
    val constructionsDone: Int = 0,  // 施工完成
    val reworksDone: Int = 0         // 返工排除
)
