/*
 * Names two funnel bases, First and Previous, visible only inside this module.
 */
package com.cyterio.inspectionkit.apdm.ui.components

internal enum class ApdmFunnelBasis {
    First,
    Previous,
}
