/*
 * Creates a nullable last-query-key state that starts at null on each call.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ErpOrderSyncLastQueryKeyState : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> {
        return mutableStateOf<String?>(null)
    }
}
