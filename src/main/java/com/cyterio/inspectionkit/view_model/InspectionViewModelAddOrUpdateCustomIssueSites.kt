/*
 * Maps an expanded template to a lazy sequence of its UI sites, usable as a plain function value.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ExpandTemplate
import com.cyterio.inspectionkit.model.ui.UISite

internal object InspectionViewModelAddOrUpdateCustomIssueSites :
    (ExpandTemplate) -> Sequence<UISite> {
    override fun invoke(it: ExpandTemplate): Sequence<UISite> {
        return it.data.asSequence()
    }
}
