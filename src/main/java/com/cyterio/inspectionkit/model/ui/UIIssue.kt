/*
 * Holds an issue in a serializable form for display, built from a CustomIssue by the companion
 * factory. The site name and converted media list go both into this class's own fields and into
 * the MediaGroup constructor, so both see the same values.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.MediaGroup
import com.cyterio.inspectionkit.model.UIMedia
import kotlinx.serialization.Serializable

/**
 * UI显示的问题
 */
@Serializable
data class UIIssue(
    val id: Int = 0,
    val siteId: Int = 0,
    val siteName: String = "",
    val itemId: Int = 0,
    val itemName: String = "",
    val inspectionResult: String? = "",
    val abnormalLevel: Int = 0,
    val severityLevel: Int = 0,
    val referenceState: String = "",
    val label: String = "",
    val maintenanceAdvice: String = "",
    val description: String = "",
    override val netMedias: List<UIMedia> = emptyList()
) : MediaGroup(siteName, netMedias) {


    companion object {
        /**
         * Copies each field one to one. Nullable strings become empty strings through orEmpty, but
         * inspectionResult can stay null because its field is nullable. Each entry of issue.medias
         * is mapped through UIMedia.fromNetwork in order, so an empty list gives empty netMedias.
         */
        fun from(issue: CustomIssue): UIIssue {
            return UIIssue(
                id = issue.id,
                siteId = issue.siteId,
                siteName = issue.siteName.orEmpty(),
                itemId = issue.itemId,
                itemName = issue.itemName.orEmpty(),
                inspectionResult = issue.inspectionResult,
                abnormalLevel = issue.abnormalLevel,
                severityLevel = issue.severityLevel,
                referenceState = issue.referenceState.orEmpty(),
                label = issue.label.orEmpty(),
                maintenanceAdvice = issue.maintenanceAdvice.orEmpty(),
                description = issue.description.orEmpty(),
                netMedias = issue.medias.map { UIMedia.fromNetwork(it) }
            )
        }
    }
}
