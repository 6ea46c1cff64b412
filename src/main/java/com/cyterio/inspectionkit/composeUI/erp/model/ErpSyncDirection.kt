/*
 * Fixed sync direction values, and Gson uses the same text as value.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

import com.google.gson.annotations.SerializedName

/** direction 字段固定取值。 */
enum class ErpSyncDirection(val value: String) {
    @SerializedName("inbound")
    INBOUND("inbound"),
    @SerializedName("outbound")
    OUTBOUND("outbound"),
}
