/*
 * Kind of ERP sync, which Gson reads and writes as the lowercase strings "automatic" and "manual".
 */
package com.cyterio.inspectionkit.composeUI.erp.model

import com.google.gson.annotations.SerializedName

enum class ErpSyncType {
    @SerializedName("automatic") AUTOMATIC,
    @SerializedName("manual") MANUAL
}
