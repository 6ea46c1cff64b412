/*
 * Builds a click handler that sends a Role change for the given role to onChange, bound when
 * built.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.chat.BiColumnChange
import com.cyterio.inspectionkit.bi.domain.BiDatasetColumnRole

internal fun roleSelected(
    onChange: (BiColumnChange) -> Unit,
    role: BiDatasetColumnRole,
): () -> Unit = {
    onChange(BiColumnChange.Role(role))
}
