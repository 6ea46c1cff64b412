package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.chat.BiColumnChange

/** Labels are capped at 200 characters. */
internal fun labelChanged(onChange: (BiColumnChange) -> Unit): (String) -> Unit = {
    onChange(BiColumnChange.Label(it.take(200)))
}
