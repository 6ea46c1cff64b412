/*
 * Handles a tap on an ERP provider, using the selection state read at tap time. If the store is
 * already connected to a different provider, it shows a long toast naming that provider and
 * selects nothing. Otherwise it forwards the tapped provider's id to onSelect. That includes the
 * case where no provider is connected and a repeat tap on the connected one.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.composeUI.erp.model.ErpProviderInfo
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ProviderSelectionState

class ErpProviderSelectHandler(
    private val context: Context,
    private val onSelect: (String) -> Unit,
    private val stateDelegate: State<ProviderSelectionState>
) : (ErpProviderInfo) -> Unit {
    override fun invoke(provider: ErpProviderInfo) {
        // A null id means no provider is connected, so any choice goes straight to onSelect.
        val currentProviderId = stateDelegate.value.currentProviderId
        // Switching providers requires the existing connection to be removed first
        if (currentProviderId != null && currentProviderId != provider.providerId) {
            // Looks up the connected provider's name in the loaded list; a missing entry or blank
            // name falls back to a fixed generic label.
            val currentName = stateDelegate.value.providers
                .firstOrNull { it.providerId == currentProviderId }
                ?.name
                ?.takeIf { it.isNotBlank() }
                ?: "当前服务商"
            Toast.makeText(
                context,
                "当前门店已连接${currentName}，如需更换请先解除该连接",
                Toast.LENGTH_LONG
            ).show()
            return
        } else {
            onSelect(provider.providerId)
        }
    }
}
