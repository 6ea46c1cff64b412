/*
 * Helpers for the product confirmation pickers: filtering closer candidates, labelling and
 * selecting a procedure mode, and rolling back a closer choice.
 */
package com.cyterio.inspectionkit.product.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.product.domain.ProcedureApplyMode
import com.cyterio.inspectionkit.product.domain.ProductMember

/**
 * True if the user passes either check; a user matching both is still accepted.
 */
internal fun isCloserCandidate(it: User): Boolean {
    return it.isSever() || it.isTechnician()
}

@Composable
internal fun ProcedureApplyModeLabel(option: ProcedureApplyMode) {
    Text(option.displayName())
}

/**
 * The option is reported first, then the dropdown closes.
 */
internal fun selectProcedureMode(
    onModeChange: (ProcedureApplyMode) -> Unit,
    option: ProcedureApplyMode,
    expanded: MutableState<Boolean>
) {
    onModeChange(option)
    expanded.value = false
}

/**
 * Rollback for a closer change the caller has already applied; on success the new value stays.
 */
internal fun restoreCloserOnFailure(
    result: Result<Any?>,
    previous: ProductMember?,
    closer: MutableState<ProductMember?>
) {
    if (result.isFailure) {
        closer.value = previous
    }
}

/**
 * A no-op that can stand in wherever a callback returning Unit is required.
 */
internal fun emptyAction() = Unit
