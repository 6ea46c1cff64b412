/*
 * Builds a click handler that reports the given field type to onChange as a Type change, bound
 * when built.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.chat.BiColumnChange
import com.cyterio.inspectionkit.bi.domain.BiFieldType

internal fun typeSelected(
    onChange: (BiColumnChange) -> Unit,
    type: BiFieldType,
): () -> Unit = {
    onChange(BiColumnChange.Type(type))
}
