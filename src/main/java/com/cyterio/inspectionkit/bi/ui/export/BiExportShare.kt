/*
 * Downloads an exported PDF into the app cache and opens the system share chooser for it. On the
 * IO dispatcher it empties the cache folder, fetches the URL and writes the body to a file. Back
 * on the caller's context it wraps that file in a FileProvider URI and sends an ACTION_SEND
 * chooser with read access. A failed HTTP call throws IOException before anything is shared.
 */
package com.cyterio.inspectionkit.bi.ui.export

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 导出好的 PDF → 本机缓存 → 系统分享面板。
 *
 * 文件放 cacheDir/bi-exports/:每次下载前清空同目录旧文件,
 * 分享 URI 经 FileProvider 生成并授予读权限。
 */
private val kDownloadClient by lazy { OkHttpClient() }

suspend fun biDownloadAndSharePdf(context: Context, url: String, fileName: String) {
    val file = withContext(Dispatchers.IO) {
        val dir = File(context.cacheDir, "bi-exports").apply {
            mkdirs()
            // Deleting every earlier file leaves only the current download in the folder.
            listFiles()?.forEach { it.delete() }
        }
        val target = File(dir, fileName)
        // execute() blocks, which is why this runs on Dispatchers.IO. use closes the response on
        // every path.
        kDownloadClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                // A non-2xx reply aborts the whole share, and the IOException goes to the caller.
                throw IOException("BI export download HTTP ${response.code}")
            }
            val body = response.body ?: throw IOException("BI export download: no body")
            target.outputStream().use { body.byteStream().copyTo(it) }
            target
        }
    }
    // getUriForFile throws IllegalArgumentException if the file is outside the paths set up for
    // this provider authority.
    val uri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.fileProvider",
        file,
    )
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "application/pdf"
        putExtra(Intent.EXTRA_STREAM, uri)
        // ClipData together with the grant flag lets the read permission reach whichever app is
        // chosen.
        clipData = ClipData.newUri(context.contentResolver, file.name, uri)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    val chooser = Intent.createChooser(intent, "分享到：")
    // Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
    if (context !is Activity) {
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(chooser)
}
