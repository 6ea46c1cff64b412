/*
 * Builds a handler that reports a ConformedKey change carrying null to onChange, clearing the key.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.chat.BiColumnChange

internal fun conformedKeyCleared(onChange: (BiColumnChange) -> Unit): () -> Unit = {
    onChange(BiColumnChange.ConformedKey(null))
}
