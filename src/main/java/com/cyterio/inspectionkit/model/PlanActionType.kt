/*
 * Enumerates four plan action kinds, and their ordinals follow declaration order.
 */
package com.cyterio.inspectionkit.model

enum class PlanActionType {

    Add,

    Update,

    Alert,

    Remove
}
