/*
 * Lists three display tones for a fact: Muted, Link and Strong.
 */
package com.cyterio.inspectionkit.apdm.ui.components

enum class ApdmFactTone {
    Muted,
    Link,
    Strong,
}
