/*
 * Fetches templates for one scene and type from the view model's api and returns the Base-wrapped
 * list unchanged.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.network.Base

class TemplateFetch(
    private val viewModel: ApkViewModel,
    private val scene: String,
    private val type: String
) {
    suspend operator fun invoke(): Base<List<Template?>?> {
        return viewModel.api.getTemplate(scene, type)
    }
}
