package com.cyterio.inspectionkit.network.chat

/**
 * The platform apps whose member directories a contact card can point into: this inspection app's
 * technicians and the business (store management) app's staff. [value] is the app id the chat
 * directory uses.
 */
enum class ControlledAppId(val value: String) {
    INSPECTION("Inspection"),
    BUSINESS("Business"),
}

/** The controlled app a chat app id names (by value or enum name, any case); null for any other app. */
fun String.controlledAppId(): ControlledAppId? =
    ControlledAppId.entries.firstOrNull { it.value.equals(this, ignoreCase = true) || it.name.equals(this, ignoreCase = true) }
