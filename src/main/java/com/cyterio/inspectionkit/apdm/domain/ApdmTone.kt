package com.cyterio.inspectionkit.apdm.domain

/**
 * ApdmTone — the semantic colour family a metric carries. Pure data; the mapping to a theme
 * colour lives in the UI layer.
 */
enum class ApdmTone {
    /**
     * Ordinals follow declaration order, so reordering changes any ordinal or compareTo use.
     */
    Muted,
    Primary,
    Green,
    Violet,
    Amber,
    Destructive,
}
