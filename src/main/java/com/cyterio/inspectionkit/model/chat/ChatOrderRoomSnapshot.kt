/*
 * Captures an order's number, date, mileage, people, vehicle details and status for a chat room.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatOrderRoomSnapshot(
    val orderNo: String = "",
    val orderDate: String = "",
    val mileage: Long = 0,
    val customerName: String? = null,
    val serviceAgentName: String? = null,
    val vehicleBrandName: String = "",
    val vehicleBrandLogo: String? = null,
    val vehicleModel: String = "",
    val vehicleName: String = "",
    val status: String = "",
)
