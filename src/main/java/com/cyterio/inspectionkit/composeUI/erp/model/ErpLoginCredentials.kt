/*
 * Username and password for an ERP login, with an optional authCode that defaults to null.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

data class ErpLoginCredentials(
    val username: String,
    val password: String,
    val authCode: String? = null,
)
