/*
 * Builds one new filter from four pieces of remembered local state (field key, operator, picked
 * values and typed text) and appends it to the query. The filters already set are shown, and
 * removed, by FiltersSectionFilterChips. The draft is recomputed at each recomposition: it stays
 * null until both a field and an operator are chosen. After that, coded fields build it from the
 * picked values and other fields from the typed text. add ignores a null draft. After appending,
 * it clears the field, the picks and the text but leaves the operator as it was.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiFilterOp

/**
 * The card's filters in the editor: the ones set (tapping one removes it), then a field of [catalog], its
 * operator and a value (picked from the field's value labels, else typed) that 添加 appends to [query].
 */
@Composable
internal fun FiltersSection(query: BiEditorQuery, catalog: BiDatasetCatalog, onChange: (BiEditorQuery) -> Unit) {
    val fieldKey = remember { mutableStateOf<String?>(null) }
    val op = remember { mutableStateOf<BiFilterOp?>(null) }
    val picked = remember { mutableStateOf(emptyList<String>()) }
    val text = remember { mutableStateOf("") }
    // Looked up by key in the current catalog. If the key is absent, for example after the data
    // set changes, field is null and the operator and value rows disappear.
    val field = catalog.fields.firstOrNull { it.key == fieldKey.value }
    val chosen = op.value
    val draft = when {
        field == null || chosen == null -> null
        isBiCodedField(field) -> biCodedFilterFromPick(field, chosen, picked.value)
        else -> biFilterFromForm(field, chosen, text.value)
    }
    val add = {
        if (draft != null) {
            // Appended as is. Nothing here checks for an identical filter already in the list.
            onChange(query.copy(filters = query.filters + draft))
            // Clearing the key hides the operator and value rows until another field is chosen.
            fieldKey.value = null
            picked.value = emptyList()
            text.value = ""
        }
    }
    EditorSection("筛选") {
        Chips {
            FiltersSectionFilterChips(query, catalog, onChange)
            FiltersSectionFieldChips(catalog.fields, fieldKey, op, picked)
        }
        if (field != null) {
            Chips { FiltersSectionOpChips(field, op, picked) }
            // Coded fields take their values only from the chips, so they get no text field.
            if (!isBiCodedField(field)) {
                OutlinedTextField(
                    value = text.value,
                    onValueChange = FiltersSectionTextChange(text),
                    modifier = Modifier.semantics(properties = FiltersSectionContentDescription),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = FiltersSectionAddOnDone(add)),
                )
            }
            // The value chips get the draft and add, so a chip can both pick a value and append
            // the filter.
            Chips { FiltersSectionValueChips(field, draft, add, picked, op) }
        }
    }
}
