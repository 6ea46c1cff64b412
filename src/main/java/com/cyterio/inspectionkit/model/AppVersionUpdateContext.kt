/*
 * Local version plus device and user facts that isEligible checks against release metadata.
 */
package com.cyterio.inspectionkit.model

data class AppVersionUpdateContext(
    val localVersion: String,
    val orgCid : String?,
    val storeId : String?,
    val userId : String?,
    val manufacturer : String,
    val deviceApi : Int
)
