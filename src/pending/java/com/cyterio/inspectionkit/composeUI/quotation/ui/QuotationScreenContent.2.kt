/*
 * Renders the quotation screen body as exactly one of four states, checked in order: a loading
 * spinner, an error with retry, an empty prompt, or a lazy list of subject cards. Loading is
 * tested first, so a null draft during loading shows the spinner, not the error. The composables
 * keep no state of their own. Card callbacks only write into the caller-owned editorState,
 * deleteTargetState and actionSubjectKeyState holders, and the caller reacts to those values.
 * Domain changes such as retry or adding a subject go out through onAction.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationUiState

/**
 * The list is built from displayedSubjects, not from draft. Draft is only checked for null to pick
 * the error branch. The editable flag hides the empty-state add button and is passed on to every
 * card unchanged.
 */
@Composable
internal fun QuotationScreenContentInternal(
    state: QuotationUiState,
    draft: QuotationDraft?,
    onAction: (QuotationAction) -> Unit,
    displayedSubjects: List<QuotationSubjectDraft>,
    editable: Boolean,
    editorState: MutableState<Editor?>,
    deleteTargetState: MutableState<DeleteTarget?>,
    actionSubjectKeyState: MutableState<String?>,
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
    ) { scaffoldPadding ->
        if (state.loading) {
            // The spinner box fills the whole scaffold area, so the indicator sits in the middle
            // of the screen.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(scaffoldPadding),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = Colors.colorBlue)
            }
        } else if (draft == null) {
            // Shown only when loading is false and draft is null. A null errorMessage falls back
            // to the default text inside ErrorContent.
            ErrorContent(
                message = state.errorMessage,
                onRetry = { onAction(QuotationAction.Retry) },
                modifier = Modifier.padding(scaffoldPadding),
            )
        } else if (displayedSubjects.isEmpty()) {
            // Reached when a draft exists but has no subjects to display. The add action carries
            // -1 instead of a list index, since no subject is shown to position against.
            EmptyContent(
                editable = editable,
                onAddSubject = { onAction(QuotationAction.AddSubject(-1)) },
                modifier = Modifier.padding(scaffoldPadding),
            )
        } else {
            // Outer padding and the gap between cards are both 10dp, so the first and last cards
            // get the same space as the gaps between cards.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(scaffoldPadding),
                contentPadding = PaddingValues(vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Items are keyed by subject.key, so keys must be unique within displayedSubjects,
                // or LazyColumn throws at runtime. Each callback captures this card's subject and
                // turns the user's intent into an Editor or DeleteTarget value. The discount
                // callback only opens an editor when state.calculation has an entry for this
                // subject's key; otherwise the tap does nothing.
                itemsIndexed(
                    items = displayedSubjects,
                    key = { _, subject -> subject.key },
                ) { index, subject ->
                    SubjectCard(
                        index = index,
                        subject = subject,
                        calculation = state.calculation,
                        editable = editable,
                        onAction = onAction,
                        onEditItem = { item ->
                            editorState.value = Editor.ManualItem(subject, item)
                        },
                        onDeleteItem = { itemKey ->
                            val item = subject.items.firstOrNull { it.key == itemKey }
                            if (item != null) {
                                // The item is looked up again by key in the captured subject. If
                                // no item matches, no delete target is set and the request is
                                // dropped without any message.
                                deleteTargetState.value = DeleteTarget.Item(subject, item)
                            }
                        },
                        onEditTax = {
                            editorState.value = Editor.Tax(subject)
                        },
                        onEditItemField = { item, field ->
                            editorState.value = Editor.ItemField(subject, item, field)
                        },
                        onOpenSourceManager = { source ->
                            editorState.value = Editor.Source(subject, source)
                        },
                        onDeleteItemPart = { item, part ->
                            deleteTargetState.value = DeleteTarget.ItemPart(subject, item, part)
                        },
                        onEditSubjectDiscount = { target ->
                            state.calculation?.subjects?.get(subject.key)?.let { calculationSubject ->
                                editorState.value = subjectDiscountEditor(subject, calculationSubject, target)
                            }
                        },
                        onShowActions = {
                            actionSubjectKeyState.value = subject.key
                        },
                        onEditSubjectName = {
                            editorState.value = Editor.SubjectName(subject)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Centers the message and a retry button in a full-size column with 24dp side padding. The
 * caller's modifier is applied first, so the scaffold padding wraps this layout.
 */
@Composable
private fun ErrorContent(
    message: String?,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Uses the error color from the theme, so the message matches the Material error styling.
        Text(
            text = message ?: "Failed to load quotation",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.error,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(12.dp))
        Button(onClick = onRetry) {
            Text("Retry")
        }
    }
}

/**
 * Uses the same centered layout as ErrorContent, with an add button that appears only when editing
 * is allowed.
 */
@Composable
private fun EmptyContent(
    editable: Boolean,
    onAddSubject: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "There is no quotation yet",
            style = MaterialTheme.typography.bodyMedium,
            color = Colors.colorText666,
            textAlign = TextAlign.Center,
        )
        // In read-only mode only the text is shown, and the screen offers no way to create a
        // subject.
        if (editable) {
            Spacer(modifier = Modifier.height(12.dp))
            Button(onClick = onAddSubject) {
                Icon(Icons.Default.Add, contentDescription = null)
                Spacer(modifier = Modifier.width(6.dp))
                Text("Add Subject")
            }
        }
    }
}
