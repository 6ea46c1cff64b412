/*
 * Returns a callback that writes each new text into the shared query state.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.runtime.MutableState

private fun MemberPickerQueryUpdater(query: MutableState<String>): (String) -> Unit =
    { value -> query.value = value }
