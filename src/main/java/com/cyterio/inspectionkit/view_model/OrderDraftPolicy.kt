/*
 * Maintains order drafts keyed by licence plate. Plates are compared in upper case with only
 * letters and digits kept, and every function returns a new list.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ui.OrderUIState
import java.util.Locale

object OrderDraftPolicy {
    fun upsert(drafts: List<OrderUIState>, draft: OrderUIState): List<OrderUIState> {
        // The matching draft is dropped and the new one appended, so "ab-12" replaces "AB 12".
        val targetPlate = plateKey(draft.vehicleInfo.licensePlateNo)
        return drafts
            .filterNot { plateKey(it.vehicleInfo.licensePlateNo) == targetPlate }
            .plus(draft)
    }

    fun removeByPlate(drafts: List<OrderUIState>, licensePlateNo: String?): List<OrderUIState> {
        val targetPlate = plateKey(licensePlateNo)
        // A blank key removes nothing here, unlike upsert.
        if (targetPlate.isEmpty()) return drafts
        return drafts.filterNot { plateKey(it.vehicleInfo.licensePlateNo) == targetPlate }
    }

    fun removeCompletedDraft(
        drafts: List<OrderUIState>,
        responseLicensePlateNo: String?,
        requestLicensePlateNo: String?,
        currentLicensePlateNo: String?
    ): List<OrderUIState> {
        // Uses the first plate with a nonempty key, trying the response plate first; with none,
        // the drafts stay unchanged.
        val preferredPlate = sequenceOf(responseLicensePlateNo, requestLicensePlateNo, currentLicensePlateNo)
            .firstOrNull { plateKey(it).isNotEmpty() }
        return preferredPlate?.let { removeByPlate(drafts, it) } ?: drafts
    }

    fun deduplicate(drafts: List<OrderUIState>): List<OrderUIState> =
        drafts.fold(emptyList()) { resolved, draft -> upsert(resolved, draft) }

    private fun plateKey(licensePlateNo: String?): String =
        (licensePlateNo ?: "")
            .uppercase(Locale.ROOT)
            .filter { it.isLetterOrDigit() }
}
