/*
 * Builds a click handler that reports the given key to onChange as a ConformedKey change, fixed
 * when the handler is built.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.chat.BiColumnChange
import com.cyterio.inspectionkit.bi.domain.BiConformedKey

internal fun conformedKeySelected(
    onChange: (BiColumnChange) -> Unit,
    key: BiConformedKey,
): () -> Unit = {
    onChange(BiColumnChange.ConformedKey(key))
}
