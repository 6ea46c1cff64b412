/*
 * Creates a nullable version state that starts at null; submit passes it through unchanged until a
 * version is set.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ErpLoginVersionState : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> {
        return mutableStateOf<String?>(null)
    }
}
