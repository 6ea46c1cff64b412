package com.cyterio.inspectionkit.coaching.practice.domain

/**
 * 总结报告的一条评分标准。[criterionRef] 为该标准的引用键；
 * [turn] 与 [citedLine] 可为空。
 */
data class CoachingReportCriterion(
    val criterionRef: String,
    val name: String,
    val area: String,
    val anchor: String,
    val turn: Int?,
    val citedLine: String?,
    val hinted: Boolean,
)
