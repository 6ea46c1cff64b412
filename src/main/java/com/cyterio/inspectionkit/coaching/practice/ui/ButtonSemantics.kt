/*
 * Gives a composable the button role and a fixed spoken description when passed as its semantics
 * block.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

internal object ButtonSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "按住说话，点击打字"
        // Marking the role lets accessibility services announce the element as a button.
        semantics.role = Role.Button
    }
}
