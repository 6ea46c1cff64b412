/*
 * Publishes a fetched template list to the view model's template state and stores it in AppCache
 * as templates and categories.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.Template

class TemplateHandler(
    private val viewModel: ApkViewModel
) {
    operator fun invoke(list: List<Template>?) {
        viewModel._templateState.value = list.orEmpty()
        // A null list sets the state to empty but leaves the AppCache entries unchanged.
        list?.let {
            AppCache.get().setTemplate(it)
            AppCache.get().setCategory(it)
        }
    }
}
