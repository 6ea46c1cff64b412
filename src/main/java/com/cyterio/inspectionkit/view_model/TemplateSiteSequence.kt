/*
 * Lazily yields each site in the template's data, with no filtering applied.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ExpandTemplate
import com.cyterio.inspectionkit.model.ui.UISite

internal val TemplateSiteSequence: (ExpandTemplate) -> Sequence<UISite> = { it.data.asSequence() }
