package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.composeUI.screen.SelectStoreScreen
import com.cyterio.inspectionkit.model.PlatformUserApp
import com.cyterio.inspectionkit.model.types.TokenAction
import com.cyterio.inspectionkit.model.types.TokenExchangeProvider
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.view_model.LoginViewModel

/**
 * Login step for an account with several stores (nextAction "app-selection"): the apps come in
 * the "appList" argument; the chosen one is signed in to by exchanging the first login's token.
 */
class SelectStoreFragment : BaseComposeFragment() {

    private val loginVM: LoginViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    override fun finishCreateView(state: Bundle?) {
        val apps = arguments?.getParcelableArrayList<PlatformUserApp>("appList").orEmpty()
        // The token of the answer that asked for the selection is the one exchanged.
        val authToken = loginVM.loginRes.value?.token.orEmpty()
        composeView.setContent {
            SelectStoreScreen(apps) { app ->
                loginVM.doLogin(
                    TokenExchangeProvider(authToken, TokenAction("app-selection", app.appId.orEmpty()))
                )
            }
        }
        loginVM.loginRes.observe(viewLifecycleOwner) {
            if (it != null && it.nextAction == null && it.token != authToken) {
                AppManager.goMain(requireActivity())
                requireActivity().finish()
            }
        }
    }
}
