/*
 * Downloads an order form into destDir/fileName with GlideHeader's headers attached, posts the
 * saved file's absolute path to printOrderForm, and hides the view model's loading in onFinish.
 */
package com.cyterio.inspectionkit.view_model

import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.cyterio.inspectionkit.network.GlideHeader
import java.io.File

class PrintOrderFormCallback(destDir: String, fileName: String, private val model: TaskDetailViewModel) : FileCallback(destDir, fileName) {
    override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>?) {
        val headers = HttpHeaders()
        // Fills a fresh HttpHeaders with GlideHeader's map and attaches it before super.onStart; a
        // null request gets no headers.
        headers.headersMap = GlideHeader().headers
        request?.headers(headers)
        super.onStart(request)
    }

    override fun onSuccess(response: Response<File>) {
        model.printOrderForm.value = response.body().absolutePath
    }

    override fun onError(response: Response<File>) {
        super.onError(response)
    }

    override fun onFinish() {
        model.hideLoading()
        super.onFinish()
    }
}
