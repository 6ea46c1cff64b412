/*
 * Adapts onChange into a format callback: each BiDisplayFormat it receives is wrapped as a Format
 * change.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.chat.BiColumnChange
import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat

internal fun formatChanged(onChange: (BiColumnChange) -> Unit): (BiDisplayFormat) -> Unit = {
    onChange(BiColumnChange.Format(it))
}
