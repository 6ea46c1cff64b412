/*
 * Builds Compose-observable inspection-item models, either from a stored SiteItem merged with any
 * cached result for its site, or from a user-defined CustomIssue. Each model holds mutable state
 * for the chosen option, the numeric result and linked products. Its fault list takes its
 * selection flags from the cached task's fault subjects. Both factories construct the object first
 * and then set the result, the option and the media.
 */
package com.cyterio.inspectionkit.model.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.MediaGroup
import com.cyterio.inspectionkit.model.SiteItem
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.product.ui.ProductManifestUiItem
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache

/**
 * copy() keeps the same MutableState and list references, so a copy shares its option, result and
 * product state with the original unless these are passed in.
 */
data class UISiteItem(
    val id: Int = 0,
    val name: String? = null,
    val siteId: Int = 0,
    val siteName: String? = null,
    val commitId: String? = null,
    val valueType: String? = null,
    val valueUnit: String? = null,
    val remark: String? = null,
    val isCustom: Boolean = false,
    val protocolFieldId: Int = 0,
    val options: MutableList<UISiteOption> = arrayListOf(),
    val faultItems: List<UIFaultItem> = emptyList(),
    val itemResultNum: MutableState<String> = mutableStateOf(defaultValue),
    val selectOption: MutableState<UISiteOption?> = mutableStateOf(null),
    val products: SnapshotStateList<ProductManifestUiItem> = mutableStateListOf()
) : MediaGroup(name) {
    companion object {
        // Placeholder stored in itemResultNum when no numeric result has been recorded
        const val defaultValue = "10086.0"

        /**
         * Returns an empty list when no task or service subjects are cached; a null itemName
         * matches only inspections whose itemName is also null.
         */
        private fun getFaults(itemName: String?): List<UIFaultItem> {
            val task = AppCache.get().task
            val serviceSubjects = task?.orderDetail?.serviceSubjects ?: return emptyList()
            return serviceSubjects
                .filter { it.type == "fault" }
                .map {
                val item = UIFaultItem.from(it)
                // The inner it is the related inspection, so the comparison is against the
                // inspection's item name.
                val matchedInspection = it.relatedInspections.firstOrNull {
                    itemName == it.itemName
                }
                item.selected.value = matchedInspection != null
                item
                }
        }

        fun from(item: SiteItem) : UISiteItem {
            // selected is the stored result for this item, or null when the site or item has none.
            val siteResult = UserCache.cache.siteResults?.get(item.siteId)
            val selected = siteResult?.inspectedSiteItems?.firstOrNull {
                it.itemId == item.id
            }
            // Sorting ascending by severityLevel means that when several options match,
            // firstOrNull picks the one with the lowest level.
            val options = item.options.map {
                UISiteOption.from(it)
            }.sortedBy { it.severityLevel }.toMutableList()
            // Without a stored result, preselect the option with severity level 10
            val selectOption = options.firstOrNull {
                (selected == null && it.severityLevel == 10)
                        || (it.label == selected?.optionLabel)
            }
            // Stored media are converted from their network form and added after construction.
            val medias = selected?.medias?.map { UIMedia.fromNetwork(it) } ?: emptyList()
            val uiSiteItem = UISiteItem(
                id = item.id,
                siteId = item.siteId,
                siteName = siteResult?.siteName,
                name = item.name,
                valueType = item.valueType,
                valueUnit = item.valueUnit,
                remark = selected?.remark,
                commitId = siteResult?.commitId,
                protocolFieldId = item.protocolFieldId,
                options = options,
                faultItems = getFaults(item.name),
            )
            // With no stored result, or a null number, the placeholder is written, so value later
            // returns an empty string.
            uiSiteItem.itemResultNum.value = selected?.resultDataNumberValue ?: defaultValue
            // selectOption may end up null when no option matches the stored label.
            uiSiteItem.onOptionChanged(selectOption)
            uiSiteItem.medias.addAll(medias)
            return uiSiteItem
        }

        fun from(issue: CustomIssue) : UISiteItem {
            val option = UISiteOption(
                label = issue.inspectionResult,
                description = issue.description,
                severityLevel = issue.severityLevel,
                abnormalLevel = issue.abnormalLevel,
                maintenanceAdvice = issue.maintenanceAdvice,
            )
            val name = option.label
            val item = UISiteItem(
                id = issue.id,
                siteId = issue.siteId,
                siteName = issue.siteName,
                name = name,
                valueType = "string",
                options = mutableListOf(option),
                isCustom = true,
                faultItems = getFaults(issue.itemName),
            )
            // A custom issue has exactly one option, and it is always selected.
            item.selectOption.value = option
            item.medias += issue.medias.map { UIMedia.fromNetwork(it) }
            return item
        }
    }

    /**
     * True for any non-empty type except "string", so custom issues never show a value.
     */
    fun showValue(): Boolean = !this.valueType.isNullOrEmpty() && this.valueType != "string"

    /**
     * For example, a result of "12.5" is returned unchanged, while the placeholder is returned as
     * "".
     */
    val value: String
        get() = if (itemResultNum.value != defaultValue) {
            itemResultNum.value
        } else {
            ""
        }

    fun onOptionChanged(option: UISiteOption?) {
        selectOption.value = option
    }
}
