/*
 * Defines the closed set of actions the quotation screen's presentation layer can receive, as a
 * sealed interface whose cases are either payload-free data objects or data classes carrying keys
 * and draft values. Because the interface is sealed, a `when` expression over QuotationAction can
 * be exhaustive without an else branch, and adding a case makes every such expression fail to
 * compile until it handles it. Nested cases address their target through a chain of string keys:
 * subject, then item, then material.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.Money
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationConstructionDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMaterialDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDiscounts
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import com.cyterio.inspectionkit.model.QuotationIssue

/**
 * Each data object is a single instance with structural equality and a readable toString, so
 * comparing or logging payload-free actions needs no extra code.
 */
internal sealed interface QuotationAction {
    data object Retry : QuotationAction
    data object Save : QuotationAction
    data object Back : QuotationAction
    data object SaveAndLeave : QuotationAction
    data object DiscardAndLeave : QuotationAction
    data object DismissLeave : QuotationAction
    data object LeaveKeepingDraft : QuotationAction
    data object LeaveKeepingDraftWithoutFuturePrompt : QuotationAction
    data object RestoreDraft : QuotationAction
    data object DiscardDraft : QuotationAction
    data object ConsumeError : QuotationAction
    /**
     * This discount is for the whole order, while UpdateSubjectDiscounts carries discounts for one
     * subject.
     */
    data class UpdateOrderDiscount(val discount: Money) : QuotationAction
    data class ToggleSubject(val subjectKey: String) : QuotationAction
    data object OpenSubjectSelector : QuotationAction
    /**
     * Carries a full list of subject drafts rather than a single key.
     */
    data class ReconcileSubjects(val subjects: List<QuotationSubjectDraft>) : QuotationAction
    data class RenameSubject(val subjectKey: String, val name: String) : QuotationAction
    /**
     * offset is a plain Int with no bound enforced here, so any clamping against the list size has
     * to happen where the action is handled.
     */
    data class MoveSubject(val subjectKey: String, val offset: Int) : QuotationAction
    data class RemoveSubject(val subjectKey: String) : QuotationAction
    /**
     * Adding and updating carry a whole draft, while removing names the item only by itemKey.
     */
    data class AddConstruction(
        val subjectKey: String,
        val item: QuotationConstructionDraft,
    ) : QuotationAction

    data class UpdateConstruction(
        val subjectKey: String,
        val item: QuotationConstructionDraft,
    ) : QuotationAction

    data class RemoveConstruction(
        val subjectKey: String,
        val itemKey: String,
    ) : QuotationAction

    /**
     * Material actions need both subjectKey and itemKey to reach the item that holds the material.
     */
    data class AddMaterial(
        val subjectKey: String,
        val itemKey: String,
        val material: QuotationMaterialDraft,
    ) : QuotationAction

    data class UpdateMaterial(
        val subjectKey: String,
        val itemKey: String,
        val material: QuotationMaterialDraft,
    ) : QuotationAction

    data class RemoveMaterial(
        val subjectKey: String,
        val itemKey: String,
        val materialKey: String,
    ) : QuotationAction

    data class UpdateSubjectIssues(
        val subjectKey: String,
        val issues: List<QuotationIssue>,
    ) : QuotationAction

    data class ToggleConstruction(
        val subjectKey: String,
        val itemKey: String,
    ) : QuotationAction

    data class ToggleMaterial(
        val subjectKey: String,
        val itemKey: String,
        val materialKey: String,
    ) : QuotationAction

    data class UpdateSubjectDiscounts(
        val subjectKey: String,
        val discounts: QuotationSubjectDiscounts,
    ) : QuotationAction

    data object Print : QuotationAction
    /**
     * RequestConfirm, DismissConfirm and Confirm form one group, and RequestAmend, ConfirmAmend
     * and DismissAmend another.
     */
    data object RequestConfirm : QuotationAction
    data object DismissConfirm : QuotationAction
    data object Confirm : QuotationAction
    data object RequestAmend : QuotationAction
    data object ConfirmAmend : QuotationAction
    data object DismissAmend : QuotationAction
}
