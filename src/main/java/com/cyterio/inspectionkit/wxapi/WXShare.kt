package com.cyterio.inspectionkit.wxapi

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import com.cyterio.inspectionkit.BaseApp
import java.io.File

/**
 * Sharing to WeChat and WeCom through the installed apps: it tells whether they are installed,
 * opens WeChat, and hands a picture to WeChat's timeline composer. WeChat answers such a hand-over
 * with no result, so a share returns no request id and no [SendMessageListener] is ever kept.
 */
class WXShare private constructor(private val context: Context) {

    /** WeChat's answer to a share: its error code (0 = sent). */
    interface SendMessageListener {
        fun onResp(errCode: Int)
    }

    fun isWeixinAvailable(): Boolean = installed(WECHAT)

    fun isWeWorkAvailable(): Boolean = installed(WEWORK)

    /** Brings WeChat to the front; nothing happens when it is not installed. */
    fun openWeixin() {
        val launch = context.packageManager.getLaunchIntentForPackage(WECHAT) ?: return
        context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Opens WeChat's timeline composer with [bitmap]. Returns the id of a share whose answer will
     * reach [listener], or null when no answer will come (always, for a hand-over to the app).
     */
    fun shareImageToTimeline(bitmap: Bitmap, listener: SendMessageListener): String? {
        val dir = File(context.cacheDir, "wx-share").apply { mkdirs() }
        val file = File(dir, "timeline-${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileProvider", file)
        val intent = Intent(Intent.ACTION_SEND)
            .setComponent(ComponentName(WECHAT, TIMELINE_UI))
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
        return null
    }

    private fun installed(pkg: String): Boolean = try {
        context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    companion object {
        private const val WECHAT = "com.tencent.mm"
        private const val WEWORK = "com.tencent.wework"
        private const val TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI"

        /** Shares whose answer is still awaited, by request id. */
        private val pending = HashMap<String, SendMessageListener>()

        @Volatile
        private var instance: WXShare? = null

        @JvmStatic
        fun getInstance(): WXShare = instance ?: synchronized(this) {
            instance ?: WXShare(checkNotNull(BaseApp.mContext) { "the app has not started" }.applicationContext)
                .also { instance = it }
        }

        /** Drops the listener of a share that is no longer awaited. */
        @JvmStatic
        fun forgetSendMessage(requestId: String) {
            synchronized(pending) { pending.remove(requestId) }
        }
    }
}
