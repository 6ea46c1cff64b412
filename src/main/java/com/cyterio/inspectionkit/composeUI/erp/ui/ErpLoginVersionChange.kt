/*
 * Writes the chosen version into nullable state; this handler only ever sets non-null text.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState

class ErpLoginVersionChange(private val versionDelegate: MutableState<String?>) : (String) -> Unit {
    override fun invoke(value: String) {
        versionDelegate.value = value
    }
}
