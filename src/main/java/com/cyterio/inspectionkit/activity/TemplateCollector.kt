/*
 * Stores each non-empty template list in appCache as templates and as categories.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.model.Template
import kotlinx.coroutines.flow.FlowCollector

class TemplateCollector(private val activity: MainActivity) : FlowCollector<List<Template>> {

    override suspend fun emit(value: List<Template>) {
        // An empty list leaves the cached values untouched.
        if (value.isNotEmpty()) {
            activity.appCache.setTemplate(value)
            activity.appCache.setCategory(value)
        }
    }
}
