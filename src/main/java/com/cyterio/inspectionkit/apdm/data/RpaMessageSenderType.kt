/*
 * Lists the four message sender type strings and groups them into a lookup set.
 */
package com.cyterio.inspectionkit.apdm.data

/** 消息 `sender_type` 常量。 */
object RpaMessageSenderType {
    const val Customer = "customer"
    const val Staff = "staff"
    const val System = "system"
    const val Rpa = "rpa"

    val all: Set<String> = setOf(Customer, Staff, System, Rpa)
}
