/*
 * Lists three tones for review actions: Primary, Secondary and Destructive.
 */
package com.cyterio.inspectionkit.apdm.ui.components

enum class ReviewActionTone {
    Primary,
    Secondary,
    Destructive,
}
