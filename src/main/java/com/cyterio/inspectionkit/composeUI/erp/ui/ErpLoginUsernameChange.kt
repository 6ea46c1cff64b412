/*
 * Stores each new username text from the input field into the shared username state holder.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState

class ErpLoginUsernameChange(private val usernameDelegate: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        usernameDelegate.value = value
    }
}
