/*
 * Carries an order card's display data and derives, on every read of navigation, where the card
 * leads: finished orders go to the service record keyed by order number, every other status to the
 * task detail keyed by task number.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

internal data class OrderData(
    val orderNo: String,
    val taskNo: String,
    val serviceRecordNo: String,
    val status: String,
    val licensePlateNo: String,
    val mileage: Double?,
    val vehicle: VehicleBasics,
    val tags: List<String>,
    val serviceType: String,
    val serviceAgentName: String,
    val customerName: String,
    val orderDate: String,
    val finishedDate: String,
    val subscribed: Boolean,
    val flows: List<OrderFlow>,
    val showVehicleBasics: Boolean
) {
    // Finished orders open the service record, all others the task detail.
    val navigation: OrderCardNavigation?
        get() = when (status) {
            "finished" -> {
                // Blank orderNo means no navigation, even if taskNo is set; blank task and record
                // numbers become null.
                if (orderNo.isBlank()) null
                else OrderCardNavigation(
                    page = "service_record",
                    taskNo = taskNo.takeIf { it.isNotBlank() },
                    orderNo = orderNo,
                    serviceRecordNo = serviceRecordNo.takeIf { it.isNotBlank() }
                )
            }
            else -> {
                // Any other status, empty or unknown included, needs a non-blank taskNo; the
                // record number is never passed.
                if (taskNo.isBlank()) null
                else OrderCardNavigation(
                    page = "task_detail",
                    taskNo = taskNo,
                    orderNo = orderNo.takeIf { it.isNotBlank() },
                    serviceRecordNo = null
                )
            }
        }
}

internal data class OrderFlow(
    val name: String,
    val status: String
)
