package com.cyterio.inspectionkit.composeUI.feed.model

/** 线索项 */
data class LeadItem(
    val id: String = "",
    val leadId: String = "",
    /** "catalog" (来自目录) 或 "plan" (来自保养计划) */
    val source: String? = null,
    val planDetailId: Int = 0,
    val planId: Int = 0,
    val orderNo: String = "",
    val name: String = "",
    val type: String = "",
    val subjectType: String? = null,
    val customLabel: String? = null,
    val nextServiceDate: String? = null,
    val nextServiceMileage: Int? = null,
    val abnormalLevel: Int = 0,
    val severityLevel: Int = 0,
    /** 客检操作: will_fix / declined / null(未决策) */
    val customerDecision: String? = null,
    val isActive: Boolean = true,
    val createdAt: String = "",
    val createdBy: Int = 0,
    val createdByName: String = "",
    val updatedAt: String? = null,
    val updatedBy: Int? = null,
    val updatedByName: String? = null
)
