/*
 * Holds one reported issue as an immutable value and builds one from a UI site item and its site.
 * The companion factory reads the item's selected option once, then copies that option's levels,
 * label, level text, advice and description. Each of those fields is null when no option is
 * selected.
 */
package com.cyterio.inspectionkit.model.request

import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.ui.UISiteItem

data class IssuePayload(
    val id: Int? = null,
    val inspectionType: Int,
    val siteId: Int?,
    val siteName: String?,
    val itemId: Int?,
    val itemName: String?,
    val abnormalLevel: Int?,
    val severityLevel: Int?,
    val inspectionResult: String?,
    val referenceState: String?,
    val maintenanceAdvice: String?,
    val description: String?,
    val medias: List<UIMedia> = emptyList(),
    val relatedFaultLikeSubjects: List<String> = emptyList()
){

    companion object{
        fun toIssuePayload(item: UISiteItem,site: SiteBean, type: Int = 1): IssuePayload{
            val opt = item.selectOption.value
            return IssuePayload(
                id = item.id?.takeIf { it != 0 },
                inspectionType = type,
                siteId = site.id,
                siteName = site.name,
                itemId = null,
                itemName = "自定义", // 自定义问题
                abnormalLevel = opt?.abnormalLevel,
                severityLevel = opt?.severityLevel,
                inspectionResult = opt?.label,
                referenceState = opt?.levelTxt(),
                maintenanceAdvice = opt?.maintenanceAdvice,
                description = opt?.description,
                medias = item.medias,
                relatedFaultLikeSubjects = item.faultItems.filter { it.selected.value }.map { f-> f.name }
            )
        }
    }
}
