/*
 * Turns one selected UISiteOption and its UISiteItem into the flat SiteItemPayload sent in a
 * request. toItemPayload copies bounds and levels from the option and identity from the item, maps
 * the 10086.0 markers to null, and fills the string or numeric result by value type. Blank unit
 * and remark become null, and only selected fault items are kept, by name.
 */
package com.cyterio.inspectionkit.model.request

import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.ui.UISiteItem
import com.cyterio.inspectionkit.model.ui.UISiteOption
import com.cyterio.inspectionkit.utils.NumUtil

data class SiteItemPayload(
    val optionLabel: String?,
    val optionLabelFormat: String?,
    val optionLower: Double?,
    val optionUpper: Double?,
    val optionLowerInclusive: Boolean,
    val optionUpperInclusive: Boolean,
    val itemId: Int?,
    val name: String?,
    val abnormalLevel: Int?,
    val severityLevel: Int?,
    val maintenanceAdvice: String?,
    val description: String?,
    val resultDataType: String,
    val resultDataStringValue: String? = null,
    val resultDataNumberValue: Number? = null,
    val resultDataUnit: String? = null,
    val remark: String? = null,
    val isCustom: Boolean,
    val medias: List<UIMedia> = listOf(),
    val relatedFaultLikeSubjects: List<String> = listOf()
) {
    companion object {
        /**
         * At most one result field is set: a null valueType counts as "string" and takes the
         * option label, while any other type reads itemResultNum. A non-null medias, even an empty
         * list, replaces item.medias.
         */
        fun toItemPayload(
            unit: UISiteOption,
            item: UISiteItem,
            medias: List<UIMedia>? = null
        ): SiteItemPayload {

            // 10086.0 marks a bound that is not set
            val optionLower = if (unit.lower == 10086.0) {
                null
            } else {
                unit.lower
            }
            val optionUpper = if (unit.upper == 10086.0) {
                null
            } else {
                unit.upper
            }

            val valueType = item.valueType?:"string"

            val resultDataNumberValue = if (valueType != "string") {
                if (item.itemResultNum.value != "10086.0") {
                    NumUtil.scaleDouble(item.itemResultNum.value.toDouble())
                } else {
                    // An unset numeric result is sent as null.
                    null
                }
            } else {
                null
            }

            // The label thus appears twice, as optionLabel and as the string result.
            val resultDataStringValue = if (valueType == "string") {
                unit.label
            } else {
                null
            }

            // Arguments are positional, so they must keep the constructor's parameter order.
            return SiteItemPayload(
                unit.label,
                unit.labelFormat,
                optionLower,
                optionUpper,
                unit.lowerInclusive,
                unit.upperInclusive,
                item.id,
                item.name,
                unit.abnormalLevel,
                unit.severityLevel,
                unit.maintenanceAdvice,
                unit.description,
                valueType,
                resultDataStringValue,
                resultDataNumberValue,
                item.valueUnit.let { if (it.isNullOrBlank()) null else it },
                if (item.remark.isNullOrBlank()) null else item.remark,
                item.isCustom,
                medias ?: item.medias,
                item.faultItems.filter { it.selected.value }.map { it.name }
            )
        }
    }
}
