/*
 * Accepts a template Error; invoke takes no action on it.
 */
package com.cyterio.inspectionkit.view_model

class TemplateError {
    operator fun invoke(error: Error) {

    }
}
