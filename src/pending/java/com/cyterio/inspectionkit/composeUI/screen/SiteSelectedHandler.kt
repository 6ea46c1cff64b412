package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.model.ui.UISite
import com.cyterio.inspectionkit.view_model.InspectionViewModel

/**
 * 处理template中选择的部位
 */
class SiteSelectedHandler(
    private val context: Context,
    private val vm: InspectionViewModel,
    private val clickedModeSiteTemplateName: MutableState<String?>
) : (UISite) -> Unit {

    override fun invoke(site: UISite) {
        // Only the site id is passed on, and navigation starts before the clicked template name is
        // cleared.
        toInspectionScreen(context, vm, site.id)
        setClickedModeSiteTemplateName(clickedModeSiteTemplateName, null)
    }

}
