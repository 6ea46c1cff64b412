/*
 * On success, stores the response list as the cached task's pending issues; nothing is stored when
 * no task is cached.
 */
package com.cyterio.inspectionkit.view_model

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback

class OldIssueCallback : JsonCallback<Any>() {
    override fun onSuccess(response: Response<Any>) {
        AppCache.get().task?.pendingIssues = (response.body() as Base<*>).response as MutableList<com.cyterio.inspectionkit.model.HistoryIssue>
    }
}
