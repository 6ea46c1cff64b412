/*
 * Handles a submit click on the material sheet. It always marks the form as submitted. When the
 * validity flag passed in at construction is true, it builds a new draft from the initial one and
 * the current field states. It then closes the sheet and hands the draft to onConfirm from
 * closeSheet's trailing block. The name and prices arrive already normalized and parsed, while the
 * other fields are read from state at click time.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.composeUI.quotation.domain.Money
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMaterialDraft

import kotlinx.coroutines.CoroutineScope

private class SubmitAction(
    private val valid: Boolean,
    private val initial: QuotationMaterialDraft,
    private val normalizedName: String,
    private val parsedPrice: Money,
    private val parsedDiscountPrice: Money,
    private val submittedState: MutableState<Boolean>,
    private val quantityState: MutableState<Int>,
    private val materialTypeState: MutableState<String>,
    private val inventoryStatusState: MutableState<String>,
    private val brandNameState: MutableState<String>,
    private val partNumberState: MutableState<String>,
    private val discountRemarkState: MutableState<String>,
    private val remarkState: MutableState<String>,
    private val onConfirm: (QuotationMaterialDraft) -> Unit,
    private val onDismiss: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val closingState: MutableState<Boolean>,
    private val allowHiddenState: MutableState<Boolean>,
    private val sheetState: SheetState,
) : () -> Unit {
    override fun invoke() {
        // This is set before the validity check, so invalid attempts also flip the flag.
        submittedState.value = true
        // valid was fixed when this action was built and is not rechecked against the current
        // field states.
        if (!valid) {
            return
        }
        // These state values are read at click time, unlike name and prices, which were captured
        // when the action was constructed.
        val quantity = quantityState.value
        val materialType = materialTypeState.value
        val inventoryStatus = inventoryStatusState.value
        // Blank optional fields are stored as null
        val brandName = brandNameState.value.trim().takeIf { it.isNotEmpty() }
        val partNumber = partNumberState.value.trim().takeIf { it.isNotEmpty() }
        val discountRemark = discountRemarkState.value.trim().takeIf { it.isNotEmpty() }
        val remark = remarkState.value.trim().takeIf { it.isNotEmpty() }
        // copy keeps every field of the initial draft not listed here. isHourly is always forced
        // to false on this path.
        val draft = initial.copy(
            name = normalizedName,
            isHourly = false,
            unitPrice = parsedPrice,
            discountUnitPrice = parsedDiscountPrice,
            quantity = quantity,
            brandName = brandName,
            partNumber = partNumber,
            inventoryStatus = inventoryStatus,
            materialType = materialType,
            discountRemark = discountRemark,
            remark = remark,
        )
        // onConfirm runs inside the trailing block, so closeSheet decides when, or whether, the
        // draft is confirmed.
        closeSheet(
            onDismiss = onDismiss,
            coroutineScope = coroutineScope,
            closingState = closingState,
            allowHiddenState = allowHiddenState,
            sheetState = sheetState,
        ) {
            onConfirm(draft)
        }
    }
}
