/*
 * Lazily yields an expanded template's data sites in their stored order.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ExpandTemplate
import com.cyterio.inspectionkit.model.ui.UISite

internal val MissingRequiredSiteSequence: (ExpandTemplate) -> Sequence<UISite> = { it.data.asSequence() }
