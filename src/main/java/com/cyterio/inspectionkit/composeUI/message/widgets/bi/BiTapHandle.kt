package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.Stable

import com.cyterio.inspectionkit.bi.domain.BiAnswer

/** Pending answer, busy flag and tap callback handed to BI answer cards. */
@Stable
class BiTapHandle(
    /** The option currently in flight. */
    val pending: BiAnswer?,
    val busy: Boolean,
    /** Returns whether the answer was accepted. */
    val tap: (BiAnswer, String?) -> Boolean,
)
