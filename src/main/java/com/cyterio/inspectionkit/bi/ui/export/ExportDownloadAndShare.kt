/*
 * Fetches a download URL for an export item, then downloads the file under its export name and
 * shares it as a PDF. Failures are logged rather than thrown, and the downloading flag is cleared
 * at the end.
 */
package com.cyterio.inspectionkit.bi.ui.export

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiDashboardExportView
import java.util.concurrent.CancellationException

internal suspend fun exportDownloadAndShare(
    viewModel: BiExportsViewModel,
    item: BiDashboardExportView,
    context: Context,
    downloading: MutableState<Boolean>,
) {
    try {
        // A null URL ends the call here, and the finally block still clears the flag.
        val url = viewModel.downloadUrl(item) ?: return
        biDownloadAndSharePdf(context, url, biExportFileName(item))
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the coroutine stops it instead of being logged as a failed
        // download.
        throw e
    } catch (e: Throwable) {
        Log.e("BiExport", "BI export download failed", e)
    } finally {
        downloading.value = false
    }
}
