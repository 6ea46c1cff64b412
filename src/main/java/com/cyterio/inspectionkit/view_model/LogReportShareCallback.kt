/*
 * Callback whose onSuccess discards the returned Base body, leaving only the inherited
 * JsonCallback behavior.
 */
package com.cyterio.inspectionkit.view_model

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback

class LogReportShareCallback : JsonCallback<Base<Any>>() {
    override fun onSuccess(response: Response<Base<Any>>) {}
}
