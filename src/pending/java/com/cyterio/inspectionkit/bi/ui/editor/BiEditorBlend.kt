package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiBlendJoin
import com.cyterio.inspectionkit.bi.domain.BiBlendKey

/**
 * Equality compares second, join and the on list, where key order matters.
 */
data class BiEditorBlend(
    val second: BiEditorQuery,
    val on: List<BiBlendKey>,
    val join: BiBlendJoin
)
