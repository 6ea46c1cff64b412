/*
 * Offers three panel height choices: Default, Tall, or sized to fit content.
 */
package com.cyterio.inspectionkit.apdm.ui.components

enum class ApdmPanelHeight {
    Default,
    Tall,
    FitContent,
}
