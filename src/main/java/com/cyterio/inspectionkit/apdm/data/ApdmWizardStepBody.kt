/*
 * Request body pairing an expected version number with a JSON data payload.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonObject

data class ApdmWizardStepBody(
    val expectedVersion: Int,
    val data: JsonObject,
)
