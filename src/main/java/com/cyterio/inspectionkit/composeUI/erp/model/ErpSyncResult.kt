/*
 * Outcome of an ERP sync, which Gson reads and writes as the lowercase strings "success" and
 * "failed".
 */
package com.cyterio.inspectionkit.composeUI.erp.model

import com.google.gson.annotations.SerializedName

enum class ErpSyncResult {
    @SerializedName("success") SUCCESS,
    @SerializedName("failed") FAILED
}
