/*
 * Stores each new password text from the input field into the shared password state holder.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState

class ErpLoginPasswordChange(private val passwordDelegate: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        passwordDelegate.value = value
    }
}
