/*
 * One wizard step's JSON data for a campaign at an expected version.
 */
package com.cyterio.inspectionkit.apdm.domain

import com.google.gson.JsonObject

data class ApdmWizardStepInput(
    val campaignId: String,
    val expectedVersion: Int,
    val step: String,
    val data: JsonObject,
)
