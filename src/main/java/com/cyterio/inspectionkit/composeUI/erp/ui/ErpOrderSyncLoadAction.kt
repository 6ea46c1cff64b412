/*
 * Checks a date range and, if it is valid, records its query key and asks the view model to load
 * it. A start after end shows a short toast and changes nothing. Equal dates pass.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpOrderSyncViewModel

import org.threeten.bp.LocalDate

internal class ErpOrderSyncLoadAction(
    private val start: LocalDate,
    private val end: LocalDate,
    private val context: Context,
    private val currentQueryKey: String,
    private val viewModel: ErpOrderSyncViewModel,
    private val integrationId: String,
    private val providerId: String,
    private val lastQueryKey: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (start.isAfter(end)) {
            Toast.makeText(context, "开始日期不能晚于结束日期", Toast.LENGTH_SHORT).show()
        } else {
            // The key is stored before load starts, so it reflects the range requested, not
            // whether loading succeeded.
            lastQueryKey.value = currentQueryKey
            viewModel.load(integrationId, providerId, start, end)
        }
    }
}
