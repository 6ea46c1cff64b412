/*
 * Holds the order screen's full state as one serializable, immutable value: vehicle, intake,
 * service, customer and delivery sections, plus field sections, config and a submitting flag.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.utils.TimeUtil
import kotlinx.serialization.Serializable

/**
 * Every property has a default; savedTime takes the clock time, formatted by TimeUtil, at the
 * moment an instance is created without one.
 */
@Serializable
data class OrderUIState (
    val vehicleInfo: VehicleSection = VehicleSection(),

    val intakeRecord: IntakeSection = IntakeSection(),

    val serviceInfo: ServiceSection = ServiceSection(),

    val customerInfo: CustomerSection = CustomerSection(),

    val deliverySection: DeliverySection = DeliverySection(),

    val fieldSections: List<FieldSection> = emptyList(),

    val config: OrderConfig = OrderConfig(),

    val isSubmitting: Boolean = false,

    val savedTime: String = TimeUtil.format_Time(System.currentTimeMillis())
)
