package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.network.DownloadService
import com.cyterio.inspectionkit.network.RetrofitClient

object DownloadServiceInitializer : () -> DownloadService {
    /**
     * Uses the client's download service instead of the ApiService factory.
     */
    override fun invoke(): DownloadService = RetrofitClient.instance.createDownload()

}
