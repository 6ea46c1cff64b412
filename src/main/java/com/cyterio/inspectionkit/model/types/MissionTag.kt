/*
 * Hyphenated mission tags; INSPECTION has the same value as MediaUrlType.TYPE_INSPECTION.
 */
package com.cyterio.inspectionkit.model.types

object MissionTag {
    const val INSPECTION = "inspections"
    const val DELIVERY_CHECKS = "delivery-checks"
    const val CONSTRUCTIONS = "constructions"
    const val PRE_INSPECTION = "pre-inspections"
}
