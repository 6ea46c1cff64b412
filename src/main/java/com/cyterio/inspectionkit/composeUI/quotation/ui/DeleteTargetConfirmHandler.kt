/*
 * Turns the delete target captured at construction into the matching removal action and sends it
 * through onAction. It then resets the shared delete-target state to null. Subjects are removed by
 * key, constructions by subject and item key, and materials by subject, item and material key.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

internal class DeleteTargetConfirmHandler(
    private val target: DeleteTarget?,
    private val onAction: (QuotationAction) -> Unit,
    private val deleteTargetDelegate: MutableState<DeleteTarget?>
) : Function1<String?, Unit> {
    /**
     * The choice argument is ignored, so only the target fixed at construction decides which
     * action is sent.
     */
    override fun invoke(choice: String?) {
        // A null target sends nothing but still reaches the reset below.
        when (target) {
            is DeleteTarget.Subject -> onAction(QuotationAction.RemoveSubject(target.key))
            is DeleteTarget.Construction -> onAction(
                QuotationAction.RemoveConstruction(
                subjectKey = target.subjectKey,
                itemKey = target.itemKey
            ))
            is DeleteTarget.Material -> onAction(
                QuotationAction.RemoveMaterial(
                subjectKey = target.subjectKey,
                itemKey = target.itemKey,
                materialKey = target.materialKey
            ))
            else -> {}
        }
        // Runs after any dispatch, and also when no action was sent.
        deleteTargetDelegate.value = null
    }
}
