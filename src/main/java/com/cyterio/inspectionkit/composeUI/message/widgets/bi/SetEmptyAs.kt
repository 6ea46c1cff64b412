package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat
import com.cyterio.inspectionkit.bi.domain.BiEmptyAs

/** Dash is stored as null. */
internal fun setEmptyAs(
    set: (BiDisplayFormat) -> Unit,
    format: BiDisplayFormat,
    emptyAs: BiEmptyAs,
): () -> Unit = {
    set(format.copy(emptyAs = if (emptyAs == BiEmptyAs.Dash) null else emptyAs))
}
