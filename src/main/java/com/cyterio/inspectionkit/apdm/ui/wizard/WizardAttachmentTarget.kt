/*
 * Names the two places an attachment can go: images or thumbnail.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

enum class WizardAttachmentTarget {
    Images,
    Thumbnail,
}
