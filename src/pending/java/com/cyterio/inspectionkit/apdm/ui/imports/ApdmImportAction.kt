package com.cyterio.inspectionkit.apdm.ui.imports

/**
 * Upload, Answer, Start and Delete each have a matching handler class here.
 */
enum class ApdmImportAction {
    Upload,
    Answer,
    Start,
    Delete,
}
