package com.cyterio.inspectionkit.bi.ui.export

import android.util.Log

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.bi.data.BiScopeChangedException
import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.domain.BiExportPageSize
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiRequestDashboardExport

import kotlin.coroutines.cancellation.CancellationException

/**
 * Requests a dashboard export with the chosen page size and palette and
 * stores the outcome in [step]: [ExportStep.Queued] on success, otherwise
 * [ExportStep.Refused] with the message taken from the error via
 * [biErrorMessage] (or a fallback). A [BiScopeChangedException] is rethrown.
 */
internal class SendBiExportRequest(
    private val repository: BiRepository,
    private val dashboardId: String,
    private val filters: BiDashboardFilters,
    private val size: MutableState<BiExportPageSize>,
    private val palette: MutableState<BiPalette>,
    private val step: MutableState<ExportStep>,
) {
    suspend operator fun invoke() {
        // The size and palette are read when the request is built, so later changes do not affect
        // one already sent.
        step.value = try {
            repository.requestDashboardExport(
                dashboardId,
                BiRequestDashboardExport(
                    filters,
                    size.value,
                    palette.value,
                ),
            )
            ExportStep.Queued
        } catch (e: BiScopeChangedException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Every other failure becomes Refused, with the fallback text passed to
            // biErrorMessage.
            Log.e("BiExport", "BI export request failed", e)
            ExportStep.Refused(
                biErrorMessage(e, "导出没有提交成功，请稍后重试。"),
            )
        }
    }
}
