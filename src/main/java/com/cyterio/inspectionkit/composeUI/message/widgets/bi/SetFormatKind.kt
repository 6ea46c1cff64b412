/*
 * Builds a click handler that passes set a copy of format with only its kind replaced by the given
 * kind.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat
import com.cyterio.inspectionkit.bi.domain.BiDisplayFormatKind

internal fun setFormatKind(
    set: (BiDisplayFormat) -> Unit,
    format: BiDisplayFormat,
    kind: BiDisplayFormatKind,
): () -> Unit = {
    set(format.copy(kind = kind))
}
