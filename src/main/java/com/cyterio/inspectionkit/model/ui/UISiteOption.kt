/*
 * Holds one inspection option for display: from copies each field of an Option unchanged,
 * optionChecked tests a measured value against the option's bounds, and levelTxt and borderColor
 * map severityLevel to a label and a colour.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.Option

data class UISiteOption(
    val id: Int = 0,
    val label: String? = null,
    val labelFormat: String? = null,
    val description: String? = null,
    val lower: Double = "10086".toDouble(),
    val upper: Double = "10086".toDouble(),
    val lowerInclusive: Boolean = false,
    val upperInclusive: Boolean = false,
    val abnormalLevel: Int = 0,
    val severityLevel: Int = 0,
    val isPicPreferred: Boolean = false,
    val maintenanceAdvice: String? = null,
) {
    companion object {
        fun from(option: Option) =
            UISiteOption(
                id = option.id,
                label = option.label,
                labelFormat = option.labelFormat,
                description = option.description,
                lower = option.lower,
                upper = option.upper,
                lowerInclusive = option.lowerInclusive,
                upperInclusive = option.upperInclusive,
                abnormalLevel = option.abnormalLevel,
                severityLevel = option.severityLevel,
                isPicPreferred = option.isPicPreferred,
                maintenanceAdvice = option.maintenanceAdvice
            )
    }

    /**
     * 判断实际值是否在Option范围内
     * @param value 实际值
     * @return 实际值是否在选项范围内
     */
    fun optionChecked(value: Double): Boolean {
        // In the two-bound branch, lower 10 and upper 20 with only lowerInclusive set accepts 10
        // and 19.9 but rejects 20, through the half-open fourth alternative.
        return when {
            // With lower unset, an exclusive upper of 50 accepts 49.9 and rejects 50; setting
            // upperInclusive would also accept 50.
            lower == "10086".toDouble() -> upperInclusive && value <= upper || !upperInclusive && value < upper
            upper == "10086".toDouble() -> lowerInclusive && value >= lower || !lowerInclusive && value > lower
            else -> {
                (upperInclusive && lowerInclusive && value >= lower && value < upper) ||
                        (upperInclusive && lowerInclusive && value > lower && value <= upper) ||
                        (!(upperInclusive && lowerInclusive) && value > lower && value < upper) ||
                        (!upperInclusive && lowerInclusive && value >= lower && value < upper) ||
                        (upperInclusive && !lowerInclusive && value > lower && value <= upper)
            }
        }
    }

    /**
     * Only levels 10, 20, 40, 80 and 100 get a label; any other level yields an empty string.
     */
    fun levelTxt() = when (severityLevel) {
        10 -> "正常"
        20 -> "密切关注"
        40 -> "轻微异常"
        80 -> "建议处理"
        100 -> "急需处理"
        else -> ""
    }

    /**
     * Levels 20 and 40 share one colour; any unlisted level falls back to the main background
     * colour.
     */
    fun borderColor() = when (severityLevel) {
        10 -> Colors.deepGreen
        20, 40 -> Colors.notice
        80 -> Colors.yellow
        100 -> Colors.exception
        else -> Colors.mainBg
    }
}
