/*
 * Immutable value type whose properties are all nullable and default to null, so partial results
 * construct cleanly.
 */
package com.cyterio.inspectionkit.model

data class QrcodeAuthChallengeScanResult(
    val deviceName: String? = null,
    val kind: String? = null,
    val canConfirm: Boolean? = null,
    val storeId: Long? = null,
    val storeName: String? = null
)
