/*
 * Chooses a site's result option from its first check item's options and the tags in each media's
 * annotation metadata. Tags are matched to options by id. Each media keeps its highest match or
 * the default, and the highest over all media wins, using the same abnormal-then-severity
 * ordering.
 */
package com.cyterio.inspectionkit.facade

import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.ui.UISiteOption
import com.cyterio.inspectionkit.sticker.metadata.AnnotationMetadataCodec

internal object FacadeInspectionResultResolver {
    private val optionComparator = compareBy<UISiteOption>({ it.abnormalLevel }, { it.severityLevel })

    fun resolve(site: SiteBean, medias: List<UIMedia>): UISiteOption? {
        val item = site.checkItems.firstOrNull()
        val options = item?.options.orEmpty().map(UISiteOption::from)
        if (options.isEmpty()) return null
        if (options.size == 1) {
            return options.first()
        }
        // 没有图片时取第一个 abnormalLevel 不大于 10 的选项
        if (medias.isEmpty()) {
            // Returns null if every option is above level 10.
            return options.firstOrNull { it.abnormalLevel <= 10 }
        }

        val defaultOption = options.firstOrNull { it.abnormalLevel > 10 }
            ?: options.maxWithOrNull(optionComparator)
        // 每张图片取其批注标签对应的最高级别选项，没有标签时用默认选项
        val candidates = medias.map { media ->
            AnnotationMetadataCodec.decode(media.annotationMetadata)
                ?.objects
                .orEmpty()
                .asSequence()
                .filter { it.type == "tag" }
                .mapNotNull { tag ->
                    options.firstOrNull { it.id == tag.option?.id }
                }
                .maxWithOrNull(optionComparator)
                ?: defaultOption
        }
        return candidates.filterNotNull().maxWithOrNull(optionComparator) ?: defaultOption
    }
}
