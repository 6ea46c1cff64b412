/*
 * Builds a handler that passes set a copy of format with decimals reset to null.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat

internal fun clearDecimals(
    set: (BiDisplayFormat) -> Unit,
    format: BiDisplayFormat,
): () -> Unit = {
    set(format.copy(decimals = null))
}
