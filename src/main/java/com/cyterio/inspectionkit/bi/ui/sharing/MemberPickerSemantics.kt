/*
 * Sets a fixed accessibility content description on the member picker's semantics node.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

private object MemberPickerSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The description is a literal string, not a localized resource.
        semantics.contentDescription = "搜索成员"
    }
}
