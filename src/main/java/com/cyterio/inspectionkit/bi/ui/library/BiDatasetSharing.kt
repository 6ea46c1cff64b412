package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDatasetVisibility

/**
 * The full visibility + grant set being edited. Saving compares the original
 * against the edited copy to know what changed.
 */
data class BiDatasetSharing(
    val visibility: BiDatasetVisibility,
    val grants: List<BiDatasetGrantInput>,
)
