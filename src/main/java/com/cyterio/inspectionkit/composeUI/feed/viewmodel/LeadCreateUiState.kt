/*
 * Holds the whole lead-creation form as one immutable value, with flags for submitting and vehicle
 * lookup plus slots for an error message or the created lead's id.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import org.threeten.bp.LocalDate

/**
 * Date defaults read the clock at construction, so a state built today starts outreach today and
 * service seven days later, as formatted strings that copy keeps. type and visibility start at
 * each list's first option; first() throws if that list is empty.
 */
data class LeadCreateUiState(
    val submitting: Boolean = false,
    val licensePlateNo: String = "",
    val vin: String = "",
    val vehicleName: String = "",
    val vehicleBrandName: String = "",
    val vehicleManufacturer: String = "",
    val vehicleModel: String = "",
    val vehicleModelYear: Int? = null,
    val vehicleDisplacement: String = "",
    val vehicleTrimLevel: String = "",
    val vehicleFuelType: String = "",
    val currentMileage: String = "",
    val lookingUpVehicle: Boolean = false,
    val vehicleLookupMessage: String? = null,
    val customerName: String = "",
    val customerPhone: String = "",
    val targetServiceDate: String = LocalDate.now().plusDays(7).format(leadCreateDateFormatter),
    val outreachWindowStart: String = LocalDate.now().format(leadCreateDateFormatter),
    val outreachDateTouched: Boolean = false,
    val origin: LeadCreateOption? = null,
    val type: LeadCreateOption = LeadCreateOptions.types.first(),
    val visibility: LeadCreateOption = LeadCreateOptions.visibilities.first(),
    val assignees: List<LeadAssigneeUiItem> = emptyList(),
    val assignee: LeadAssigneeUiItem? = null,
    val remarks: String = "",
    val errorMessage: String? = null,
    val successLeadId: String? = null
)
