/*
 * Callable as a no-argument function; invoking it sets the shared template-name state to null.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

/**
 * 清空点击的模板名称
 */
class ClearTemplateNameAction(
    private val clickedModeSiteTemplateName: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        clickedModeSiteTemplateName.value = null
    }

}
