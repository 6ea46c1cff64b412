/*
 * Immutable ERP login state: submit flag, message or error text, integration id and provider.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import com.cyterio.inspectionkit.composeUI.erp.model.ErpProviderInfo

data class ErpLoginState(
    val submitting: Boolean = false,
    val message: String? = null,
    val error: String? = null,
    val integrationId: String? = null,
    val provider: ErpProviderInfo? = null
)
