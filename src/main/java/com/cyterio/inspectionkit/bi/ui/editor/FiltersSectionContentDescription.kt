/*
 * A single reused semantics block that sets the fixed content description "筛选值" on any node it is
 * applied to.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object FiltersSectionContentDescription : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "筛选值"
    }
}
