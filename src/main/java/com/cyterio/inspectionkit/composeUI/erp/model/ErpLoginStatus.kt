/*
 * Maps each fixed status string to a constant, and Gson reads and writes the same text as value.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

import com.google.gson.annotations.SerializedName

/** status 字段固定取值。 */
enum class ErpLoginStatus(val value: String) {
    @SerializedName("online")
    ONLINE("online"),
    @SerializedName("expired")
    EXPIRED("expired"),
    @SerializedName("error")
    ERROR("error"),
}
