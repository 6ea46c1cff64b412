/*
 * Supplies the card editor's refusal texts and preview delay, merges uploaded datasets from the
 * Mine and Shared sections, and builds card update ops holding only changed fields.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiDashboardOp
import com.cyterio.inspectionkit.bi.domain.BiDatasetEntry
import com.cyterio.inspectionkit.bi.domain.BiDatasetSection
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi

internal const val kBiRoleCannotUseText =
    "你的角色不能使用这个数据集：只能改标题和图表类型，或换一个数据集。"
internal const val kBiUnusableUploadText =
    "这个数据集已删除或你已不能使用：只能改标题和图表类型，或换一个数据集。"
internal const val kBiCatalogsFailedText = "数据集目录暂时读不到，重新读取后才能保存。"
internal const val kBiPreviewDebounceMs = 400L
private val kUnusable = setOf("record_not_found", "bi_dataset_permission_denied")

/**
 * The uploaded datasets listed in the Mine and Shared sections, each id kept once.
 */
internal suspend fun biUsableUploads(api: BiDashboardApi): List<BiUploadedDatasetView> {
    // add returns false for an id already seen, so a dataset listed in both sections is kept once,
    // at its Mine position.
    val seen = LinkedHashSet<String>()
    // Sections are fetched one after another, Mine first, so its entries lead the result.
    return listOf(BiDatasetSection.Mine, BiDatasetSection.Shared).flatMap { section ->
        api.listDatasets(section).datasets
            .mapNotNull { (it as? BiDatasetEntry.Uploaded)?.dataset }
            .filter { seen.add(it.id) }
    }
}

/** An update op carrying only what differs from [card], or null when nothing changed. */
internal fun biCardUpdateOp(
    card: BiCardView,
    spec: BiCardQuery,
    viz: BiVizSpec,
    title: String,
): BiDashboardOp.UpdateCard? {
    val op = BiDashboardOp.UpdateCard(
        card.id,
        title = title.takeIf { it != card.title },
        querySpec = spec.takeIf { it != card.spec },
        vizSpec = viz.takeIf { it != card.viz },
    )
    // Example: a changed title alone gives an op with one non-null field; no change at all gives
    // null.
    return op.takeIf { it.title != null || it.querySpec != null || it.vizSpec != null }
}
