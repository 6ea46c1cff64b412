/*
 * Handles the result of committing a construction job on the detail screen and picks the screen's
 * reaction by result type. On success it stores the returned job in the view model, refreshes the
 * AI context and hands control to onCommitted. The other two results end the loading state and
 * show a message, and the already-finished case also closes the activity.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.ConstructionJobCommitResult
import kotlin.Unit

internal class ConstructionJobCommitResultHandler(
    private val activity: ConstJobDetailActivity
) : suspend (ConstructionJobCommitResult) -> Unit {
    override suspend fun invoke(result: ConstructionJobCommitResult) {
        when (result) {
            is ConstructionJobCommitResult.Success -> {
                activity.jobVM.job = result.job
                AiContextManager.refresh(activity)
                activity.onCommitted(result.job)
            }

            ConstructionJobCommitResult.AlreadyFinished -> {
                activity.hideLoading()
                CommUtil.showToastInfo("\u65bd\u5de5\u9879\u76ee\u5df2\u5b8c\u6210\uff0c\u62a5\u544a\u5df2\u63a8\u9001")
                activity.finish()
            }

            is ConstructionJobCommitResult.Failure -> {
                // Loading is hidden here and in the already-finished branch, but not on success,
                // where onCommitted takes over.
                activity.hideLoading()
                ToastUtil.showShort(result.message)
            }
        }
    }
}
