/*
 * Builds a handler that passes set a copy of format with decimals replaced; other fields stay
 * unchanged.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat

internal fun setDecimals(
    set: (BiDisplayFormat) -> Unit,
    format: BiDisplayFormat,
    decimals: Int,
): () -> Unit = {
    set(format.copy(decimals = decimals))
}
