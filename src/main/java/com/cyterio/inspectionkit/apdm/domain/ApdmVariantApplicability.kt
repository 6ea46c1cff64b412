/*
 * String values naming a variant's applicability: estimated, confirmed or all.
 */
package com.cyterio.inspectionkit.apdm.domain

object ApdmVariantApplicability {
    const val Estimated = "estimated"
    const val Confirmed = "confirmed"
    const val All = "all"
}
