/*
 * Lists the integration kinds; Gson maps the lowercase JSON strings to these constants and turns
 * an unrecognized string into null.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

import com.google.gson.annotations.SerializedName

enum class ErpIntegrationType(val value: String) {
    @SerializedName("openapi") OPENAPI("openapi"),
    @SerializedName("extension") EXTENSION("extension"),
    @SerializedName("hosted") HOSTED("hosted");
}
