/*
 * Carries an optional delivery check id, left null when not supplied.
 */
package com.cyterio.inspectionkit.model

data class CancelConstructionExtra(
    val deliveryCheckId: Int? = null
)
