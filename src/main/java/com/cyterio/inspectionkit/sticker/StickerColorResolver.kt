/*
 * Turns an annotation tag option's abnormal and severity levels into one of four defect levels.
 * Each level supplies the sort rank, label and RGB colour used for the sticker.
 */
package com.cyterio.inspectionkit.sticker

import android.graphics.Color

import com.cyterio.inspectionkit.sticker.model.AnnotationTagOption

/**
 * 贴纸颜色规则。
 *
 * 数据规则：
 * - abnormal_level = 10：正常
 * - severity_level = 100 或 abnormal_level = 100：急需处理
 * - severity_level = 80：建议处理
 * - 其他异常等级：轻微异常
 */
object StickerColorResolver {
    fun resolve(option: AnnotationTagOption): Int = level(option).color

    fun level(option: AnnotationTagOption): DefectiveLevel {
        // Branch order decides ties. abnormalLevel 10 gives FINE even if severityLevel is 100, and
        // URGENT is tested before WARNING. For example, abnormalLevel 50 with severityLevel 80
        // gives WARNING.
        return when {
            option.abnormalLevel == 10 -> DefectiveLevel.FINE
            option.abnormalLevel == 100 || option.severityLevel == 100 -> DefectiveLevel.URGENT
            option.severityLevel == 80 -> DefectiveLevel.WARNING
            else -> DefectiveLevel.DEFECTIVE
        }
    }

    /**
     * sortOrder rises with severity, from 1 for FINE to 4 for URGENT.
     */
    enum class DefectiveLevel(
        val sortOrder: Int,
        val text: String,
        val color: Int
    ) {
        FINE(1, "正常", Color.rgb(0, 170, 85)),
        DEFECTIVE(2, "轻微异常", Color.rgb(217, 176, 30)),
        WARNING(3, "建议处理", Color.rgb(255, 138, 0)),
        URGENT(4, "急需处理", Color.rgb(224, 70, 61)),
    }
}
