/*
 * Holds the state of a form for creating a manual lead and turns it into one repository request.
 * Form edits go through the private update helper, while the plate lookup and submit run on
 * viewModelScope and raise lookingUpVehicle or submitting while they run. Changing the plate wipes
 * the vehicle details, so nothing from an earlier lookup or vehicle pick stays attached to a
 * different plate. The UI collects uiState and should call consumeMessage once it has shown
 * errorMessage or successLeadId.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.feed.model.CreateManualLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.repository.LeadRepository
import com.cyterio.inspectionkit.model.VehicleBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import com.cyterio.inspectionkit.composeUI.feed.model.LeadVehicleLookupResult
import org.threeten.bp.format.DateTimeFormatter

class LeadCreateViewModel(
    private val repository: LeadRepository = LeadRepository()
) : ViewModel() {
    /**
     * Single mutable source of truth; only this class writes it, and the UI sees it read-only
     * through uiState.
     */
    private val _uiState = MutableStateFlow(LeadCreateUiState())
    val uiState: StateFlow<LeadCreateUiState> = _uiState.asStateFlow()

    /**
     * Fills the assignee list and its preselection at construction, before any collector reads
     * uiState.
     */
    init {
        val assignees = loadLeadAssignees()
        _uiState.update {
            it.copy(
                assignees = assignees,
                assignee = defaultLeadAssignee(assignees)
            )
        }
    }

    /**
     * The plate is uppercased ("ab12" becomes "AB12"), and every vehicle field, mileage and the
     * lookup message are reset because they described the previous plate.
     */
    fun updateLicensePlateNo(value: String) {
        update {
            it.copy(
                licensePlateNo = value.uppercase(),
                vin = "",
                vehicleName = "",
                vehicleBrandName = "",
                vehicleManufacturer = "",
                vehicleModel = "",
                vehicleModelYear = null,
                vehicleDisplacement = "",
                vehicleTrimLevel = "",
                vehicleFuelType = "",
                currentMileage = "",
                vehicleLookupMessage = null
            )
        }
    }

    fun updateVin(value: String) {
        update { it.copy(vin = value.uppercase()) }
    }

    fun updateVehicleName(value: String) {
        update { it.copy(vehicleName = value) }
    }

    fun updateCurrentMileage(value: String) {
        // Keeps digits only, so "12,300 km" becomes "12300"; an empty result is later sent as a
        // null mileage.
        update { it.copy(currentMileage = value.filter(Char::isDigit)) }
    }

    fun updateCustomerName(value: String) {
        update { it.copy(customerName = value) }
    }

    fun updateCustomerPhone(value: String) {
        update { it.copy(customerPhone = value) }
    }

    fun updateTargetServiceDate(value: String) {
        update {
            // The suggested outreach start is seven days before the parsed target date; if the
            // text does not parse as yyyy-MM-dd, the current start is kept.
            val defaultStart = runCatching {
                LocalDate.parse(value, leadCreateDateFormatter).minusDays(7).format(leadCreateDateFormatter)
            }.getOrElse { _ -> it.outreachWindowStart }
            it.copy(
                targetServiceDate = value,
                outreachWindowStart = if (it.outreachDateTouched) {
                    it.outreachWindowStart
                } else {
                    defaultStart
                }
            )
        }
    }

    /**
     * Sets the touched flag, which nothing in this class resets.
     */
    fun updateOutreachWindowStart(value: String) {
        update {
            it.copy(
                outreachWindowStart = value,
                outreachDateTouched = true
            )
        }
    }

    fun updateOrigin(value: LeadCreateOption) {
        update { it.copy(origin = value) }
    }

    fun updateType(value: LeadCreateOption) {
        update { it.copy(type = value) }
    }

    fun updateVisibility(value: LeadCreateOption) {
        update { it.copy(visibility = value) }
    }

    fun updateAssignee(value: LeadAssigneeUiItem) {
        update { it.copy(assignee = value) }
    }

    fun updateRemarks(value: String) {
        update { it.copy(remarks = value) }
    }

    /**
     * Builds the display name from brand and name: a blank name gives the brand alone, a name that
     * already contains the brand (or a blank brand) is used as is, otherwise brand "A" and name
     * "B" give "A B". The detail fields and VIN are cleared, while the plate is kept.
     */
    fun selectVehicle(bean: VehicleBean) {
        val brandName = bean.brandName.orEmpty()
        val rawVehicleName = bean.name.orEmpty()
        val vehicleName = if (rawVehicleName.isBlank()) {
            brandName
        } else if (brandName.isBlank() || rawVehicleName.contains(brandName)) {
            rawVehicleName
        } else {
            "$brandName $rawVehicleName"
        }
        update {
            it.copy(
                vehicleBrandName = brandName,
                vehicleName = vehicleName,
                vehicleManufacturer = bean.manufacturer.orEmpty(),
                vehicleModel = rawVehicleName,
                vehicleModelYear = null,
                vehicleDisplacement = "",
                vehicleTrimLevel = "",
                vehicleFuelType = "",
                vin = "",
                vehicleLookupMessage = null
            )
        }
    }

    /**
     * The plate is read when the call is made; if it is blank the call returns without changing
     * state.
     */
    fun lookupVehicleByPlate() {
        val plate = _uiState.value.licensePlateNo.trim()
        if (plate.isBlank()) return
        viewModelScope.launch {
            // Writes _uiState directly rather than through update, so a pending errorMessage
            // survives the lookup.
            _uiState.update { it.copy(lookingUpVehicle = true, vehicleLookupMessage = null) }
            runCatching {
                repository.getExistingVehicleInfo(plate)
            }.onSuccess { vehicle ->
                _uiState.update { current ->
                    if (vehicle == null) {
                        // A null result only sets the fixed not-found message and leaves the form
                        // fields as they were.
                        current.copy(lookingUpVehicle = false, vehicleLookupMessage = "未查询到车辆信息")
                    } else {
                        current.applyVehicle(vehicle)
                    }
                }
            }.onFailure { error ->
                _uiState.update {
                    // Uses the exception message when it has one, otherwise the fixed fallback
                    // text.
                    it.copy(
                        lookingUpVehicle = false,
                        vehicleLookupMessage = error.message ?: "车辆信息查询失败"
                    )
                }
            }
        }
    }

    /**
     * Clears both one-shot outputs together, so the UI calls it after it handles either one.
     */
    fun consumeMessage() {
        _uiState.update { it.copy(errorMessage = null, successLeadId = null) }
    }

    /**
     * Validates the snapshot taken here, and the request is built from that same snapshot, so
     * edits made while the request is in flight are not sent.
     */
    fun submit() {
        val current = _uiState.value
        val validationError = validate(current)
        if (validationError != null) {
            _uiState.update { it.copy(errorMessage = validationError) }
            return
        }
        // After validation passed these are non-null; the returns only give non-null locals.
        val assignee = current.assignee ?: return
        val origin = current.origin ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(submitting = true, errorMessage = null) }
            runCatching {
                // Optional text fields are trimmed and sent as null when blank, whereas plate,
                // customer name and phone are trimmed but always sent.
                repository.createManualLead(
                    CreateManualLeadRequest(
                        licensePlateNo = current.licensePlateNo.trim(),
                        vin = current.vin.trim().takeIf { it.isNotBlank() },
                        currentMileage = current.currentMileage.toIntOrNull(),
                        vehicleName = current.vehicleName.trim().takeIf { it.isNotBlank() },
                        vehicleBrandName = current.vehicleBrandName.trim().takeIf { it.isNotBlank() },
                        vehicleManufacturer = current.vehicleManufacturer.trim().takeIf { it.isNotBlank() },
                        vehicleModel = current.vehicleModel.trim().takeIf { it.isNotBlank() },
                        vehicleModelYear = current.vehicleModelYear,
                        vehicleDisplacement = current.vehicleDisplacement.trim().takeIf { it.isNotBlank() },
                        vehicleTrimLevel = current.vehicleTrimLevel.trim().takeIf { it.isNotBlank() },
                        vehicleFuelType = current.vehicleFuelType.trim().takeIf { it.isNotBlank() },
                        customerName = current.customerName.trim(),
                        customerPhone = current.customerPhone.trim(),
                        assigneeId = assignee.id,
                        assigneeName = assignee.name,
                        targetServiceDate = current.targetServiceDate,
                        origin = origin.value,
                        type = current.type.value,
                        visibility = current.visibility.value,
                        outreachWindowStart = current.outreachWindowStart,
                        remarks = current.remarks.trim().takeIf { it.isNotBlank() }
                    )
                )
            }.onSuccess { created ->
                _uiState.update {
                    // successLeadId is left in state until consumeMessage clears it.
                    it.copy(
                        submitting = false,
                        errorMessage = null,
                        successLeadId = created.leadId
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(submitting = false, errorMessage = error.message ?: "创建失败") }
            }
        }
    }

    /**
     * Checks run in order and only the first failure is reported, e.g. a blank plate hides a
     * missing customer name.
     */
    private fun validate(state: LeadCreateUiState): String? {
        return when {
            state.licensePlateNo.isBlank() -> "请输入车牌号"
            state.customerName.isBlank() -> "请填写客户姓名"
            state.customerPhone.isBlank() -> "请填写联系电话"
            state.origin == null -> "请选择线索来源"
            state.assignee == null -> "请选择负责人"
            else -> null
        }
    }

    // Every form edit also clears the pending message.
    private fun update(block: (LeadCreateUiState) -> LeadCreateUiState) {
        _uiState.update { block(it).copy(errorMessage = null) }
    }
}


/**
 * Shared pattern for parsing and formatting both date fields.
 */
internal val leadCreateDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

/**
 * Merges a lookup result into the form and clears the lookup flag and message. Mileage replaces
 * the current value only when positive, and plate, VIN and name replace it only when not blank.
 * The brand, manufacturer, model, year, displacement, trim and fuel fields are always overwritten,
 * with null becoming "".
 */
internal fun LeadCreateUiState.applyVehicle(vehicle: LeadVehicleLookupResult): LeadCreateUiState {
    // A blank vehicleName falls back to brand and model joined by a space, e.g. brand "A" with no
    // model gives "A"; if both are null the existing name is kept.
    val derivedName = vehicle.vehicleName?.takeIf { it.isNotBlank() }
        ?: listOfNotNull(vehicle.vehicleBrandName, vehicle.vehicleModel).joinToString(" ").ifBlank { null }
    return copy(
        lookingUpVehicle = false,
        vehicleLookupMessage = null,
        currentMileage = vehicle.vehicleMileage?.takeIf { it > 0 }?.toString() ?: currentMileage,
        licensePlateNo = vehicle.licensePlateNo?.takeIf { it.isNotBlank() } ?: licensePlateNo,
        vin = vehicle.vin?.takeIf { it.isNotBlank() } ?: vin,
        vehicleName = derivedName ?: vehicleName,
        vehicleBrandName = vehicle.vehicleBrandName.orEmpty(),
        vehicleManufacturer = vehicle.vehicleManufacturer.orEmpty(),
        vehicleModel = vehicle.vehicleModel.orEmpty(),
        vehicleModelYear = vehicle.vehicleModelYear,
        vehicleDisplacement = vehicle.vehicleDisplacement.orEmpty(),
        vehicleTrimLevel = vehicle.vehicleTrimLevel.orEmpty(),
        vehicleFuelType = vehicle.vehicleFuelType.orEmpty(),
    )
}
