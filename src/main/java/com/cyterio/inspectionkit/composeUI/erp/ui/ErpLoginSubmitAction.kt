/*
 * Submits the login form by hiding the soft keyboard, when a controller is present, and then
 * passing the provider id and the current username, password and version to the view model's
 * login.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpLoginViewModel

class ErpLoginSubmitAction(
    private val keyboard: SoftwareKeyboardController?,
    private val viewModel: ErpLoginViewModel,
    private val providerId: String,
    private val usernameDelegate: MutableState<String>,
    private val passwordDelegate: MutableState<String>,
    private val versionDelegate: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        keyboard?.hide()
        // The values are read from the state holders when submit is called, so the latest typed
        // text is sent rather than the text at construction.
        viewModel.login(
            providerId = providerId,
            username = usernameDelegate.value,
            password = passwordDelegate.value,
            version = versionDelegate.value
        )
    }
}
