/*
 * Builds the annotation editor setup for one site. create returns an empty config early, then
 * converts the first check item's options through toAnnotationOption and picks a default using
 * optionComparator.
 */
package com.cyterio.inspectionkit.facade

import com.cyterio.inspectionkit.model.Option
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.sticker.model.AnnotationEditorConfig
import com.cyterio.inspectionkit.sticker.model.AnnotationTagOption

/**
 * 门面层批注配置工厂，负责把门面 [SiteBean] 组装成批注编辑器需要的 [AnnotationEditorConfig]。
 *
 * 核心规则：
 * 1. `annotationDisabled = true` 或只有一个 abnormalLevel 为 10 的选项时，返回空配置；
 * 2. 正常场景返回第一个检测项下全部有文本的选项，默认选中项为第一个 abnormalLevel 大于 10 的选项，
 *    没有时取 abnormalLevel、severityLevel 最大的选项；
 * 3. 选项展示文本取自 [Option.label]，空白文本的选项被忽略。
 */
internal object FacadeAnnotationConfigFactory {
    /**
     * Orders options by abnormalLevel first, and severityLevel only breaks ties, so levels (20, 1)
     * outrank (10, 5).
     */
    private val optionComparator = compareBy<AnnotationTagOption>({ it.abnormalLevel }, { it.severityLevel })

    fun create(
            site: SiteBean,
            annotationDisabled: Boolean
    ): AnnotationEditorConfig {
        if (annotationDisabled || site.isRecordOnly()) {
            return AnnotationEditorConfig()
        }

        // If the site has no check items, or the first item has null options, the list is empty.
        // Items after the first are never read.
        val options =
                site.checkItems
                        .firstOrNull()
                        ?.options
                        .orEmpty()
                        .mapNotNull { it.toAnnotationOption() }

        // List order beats level here: levels 10, 30, 20 give the 30 option. If no level exceeds
        // 10, the comparator picks the highest. An empty list gives null.
        val defaultOption =
                options.firstOrNull { it.abnormalLevel > 10 } ?: options.maxWithOrNull(optionComparator)
        return AnnotationEditorConfig(
                options,
                defaultOption
        )
    }

    private fun Option.toAnnotationOption(): AnnotationTagOption? {
        val displayText = label?.takeIf { it.isNotBlank() } ?: return null
        return AnnotationTagOption(
                id = id,
                label = displayText,
                abnormalLevel = abnormalLevel,
                severityLevel = severityLevel
        )
    }

    private fun SiteBean.isRecordOnly(): Boolean {
        // Only exactly one item holding exactly one option at level 10 counts; zero or several
        // items or options do not.
        val item = checkItems.singleOrNull() ?: return false
        val option = item.options.singleOrNull() ?: return false
        return option.abnormalLevel == 10
    }
}
