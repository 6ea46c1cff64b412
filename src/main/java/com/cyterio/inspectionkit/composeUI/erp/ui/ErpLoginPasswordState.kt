/*
 * Creates a new Compose state holding the password, starting as an empty string, on each call.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ErpLoginPasswordState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
