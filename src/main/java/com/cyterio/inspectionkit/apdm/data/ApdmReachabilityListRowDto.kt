/*
 * Holds one reachability list row; recipient, plate, reachability, send state, sequence and
 * attempt are required, while canManage, customer and reason fields may be null.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmReachabilityListRowDto(
    val canManage: Boolean? = null,
    val recipientId: String,
    val licensePlateNo: String,
    val customerName: String? = null,
    val customerPhone: String? = null,
    val reason: String? = null,
    val reachability: String,
    val sendState: String,
    val sendSeq: Int,
    val attempt: Int,
)
