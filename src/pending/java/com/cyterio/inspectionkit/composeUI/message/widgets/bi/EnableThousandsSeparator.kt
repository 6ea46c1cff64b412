/*
 * Builds a handler that passes set a copy of format with thousandsSeparator set to true.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat

internal fun enableThousandsSeparator(
    set: (BiDisplayFormat) -> Unit,
    format: BiDisplayFormat,
): () -> Unit = {
    set(format.copy(thousandsSeparator = true))
}
