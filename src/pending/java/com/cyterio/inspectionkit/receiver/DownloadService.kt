/*
 * Downloads an APK inside a foreground service and then hands the saved file to the installer. The
 * binding intent carries the URL, the target directory and the file name as extras. onBind stores
 * them, posts a foreground notification and starts the download before it returns the binder, so
 * the work begins when the service is bound rather than when it is started. Progress is posted on
 * RxBus under code 50: first -1 when the download starts, then each received fraction.
 */
package com.cyterio.inspectionkit.receiver

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.IBinder
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.PackageManagerCompatP
import java.io.File

class DownloadService : Service() {

    companion object {
        const val APK_URL = "URL"
        const val APK_PATH = "PATH"
        const val APP_NAME = "APP_NAME"
    }

    val binder = MyBinder()
    inner class MyBinder : Binder() {
        val service: DownloadService
            get() = this@DownloadService
    }

    var appName = ""
    var path = ""
    var url=""

    override fun onBind(intent: Intent): IBinder {
        // A missing extra makes getStringExtra return null, and toString() turns that into the
        // text "null" instead of throwing.
        appName = intent.getStringExtra(APP_NAME).toString()
        path = intent.getStringExtra(APK_PATH).toString()
        url=intent.getStringExtra(APK_URL).toString()
        // The fixed value 101 becomes the notification id passed to startForeground.
        startCommand(intent,0,101)
        return binder
    }

    private fun startCommand(intent: Intent, flags: Int, startId: Int): Int {
        val builder = Notification.Builder(applicationContext)
        val pendingIntent = PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), flags)
        builder.setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .setContentTitle("新版本下载中...")
                .setContentText("")
                .setWhen(System.currentTimeMillis())
        val notification = builder.build()
        notification.defaults = Notification.DEFAULT_SOUND
        startForeground(startId, notification)
        downloadApk(path,appName,url)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the download notification when the service is torn down.
        stopForeground(true)
    }

    private fun downloadApk(path: String?, name: String?, url: String) {
        // FileCallback saves the response body as a file named name inside the directory path.
        OkGo.get<File>(url).execute(object : FileCallback(path, name) {
            override fun onSuccess(response: Response<File>?) {
                if (response != null) {
                    // On success, the absolute path of the saved file is passed to
                    // PackageManagerCompatP.install.
                    PackageManagerCompatP.install(applicationContext, response.body().absolutePath, packageManager)
                }
            }

            override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>?) {
                super.onStart(request)
                // Posts -1 before any bytes arrive, so listeners can tell the start apart from a
                // real fraction.
                RxBus.getDefault().post(50, -1F)
            }

            override fun downloadProgress(progress: Progress?) {
                super.downloadProgress(progress)
                if (progress != null) {
                    // fraction runs from 0 to 1; for example, 3 MB received out of 12 MB gives
                    // 0.25.
                    val f = (progress.fraction).toFloat()
                    RxBus.getDefault().post(50, f)
                }
            }
        })
    }
}
