/*
 * String keys for order fields, almost all snake_case.
 */
package com.cyterio.inspectionkit.model.types

object OrderFieldKey {
    const val kVin = "vin"
    const val kVehicleName = "vehicle_name"
    const val kLicensePlate = "license_plate"
    const val kVehicleModelYear = "vehicle_model_year"
    const val kChassisNo = "chassis_no"
    const val kCustomerName = "customer_name"
    /**
     * Same value as RoleType.SEVER_AGENT.
     */
    const val kServerAgent = "service_agent"
    const val kMileage = "mileage"
    const val kCustomerMobile = "customer_mobile"
    const val kRemark = "order_remark"
    /**
     * Unlike the other keys, this value is camelCase.
     */
    const val kDashboardUrl = "dashBoardImageUrl"
    const val kSpecialPlate = "special_plate"
    const val kTroubleCode = "trouble_code"
    const val kCustomerType = "customer_type"
    const val kTags = "order_tags"
    const val kInsuranceDate = "insurance_date"
    const val kCusomerReservation = "customer_reservation"

    /**
     * The delivery time is stored under finished_time, and the two delivery update keys below also
     * use finished_time in their values, so search by value rather than by constant name.
     */
    const val kDeliveryTime = "finished_time"
    const val kFaced = "faced_medias"
    const val kSubject = "service_subject"
    const val kReturnCar = "car_return"
    const val kNonStandardVin = "non_standard_vin"
    const val kCarwash = "car_wash"
    const val kOldPart = "old_part"
    const val kDeliveryUpdateReason = "update_finished_time_reason"
    const val kDeliveryUpdateRemark = "update_finished_time_remark"
}
