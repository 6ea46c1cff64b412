package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiCatalogField
import com.cyterio.inspectionkit.bi.domain.BiConformedKey

/**
 * A conformed key together with the lists of catalog fields it matches.
 */
data class BiBlendKeyOption(
    val key: BiConformedKey,
    val fields: List<List<BiCatalogField>>,
)
