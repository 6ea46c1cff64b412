package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat

/** Suffix is capped at 10 characters; a blank one is cleared. */
internal fun setSuffix(
    set: (BiDisplayFormat) -> Unit,
    format: BiDisplayFormat,
): (String) -> Unit = { text ->
    val suffix = text.take(10)
    set(format.copy(suffix = if (suffix.isBlank()) null else suffix))
}
