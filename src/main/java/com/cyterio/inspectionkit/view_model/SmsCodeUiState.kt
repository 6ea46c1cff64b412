/*
 * SMS code request state: in-flight flag and remaining cooldown seconds.
 */
package com.cyterio.inspectionkit.view_model

data class SmsCodeUiState(
    val isRequesting: Boolean = false,
    val cooldownSeconds: Int = 0
)
