/*
 * Accessibility semantics for one difficulty card, announced as a radio button and marked selected
 * exactly when on is true.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected

private class DifficultyCardSemantics(
    private val on: Boolean,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.role = Role.RadioButton
        semantics.selected = on
    }
}
