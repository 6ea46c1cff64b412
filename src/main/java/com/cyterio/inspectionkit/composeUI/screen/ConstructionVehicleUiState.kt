/*
 * Immutable value holder with four fields, each defaulted so it can be built without arguments.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.User

data class ConstructionVehicleUiState(
    val displayName: String = "",
    val licensePlateNo: String = "",
    val imageUrl: String? = null,
    val technician: User? = null,
)
