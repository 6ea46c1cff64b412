/*
 * Installs itself as the process-wide default uncaught-exception handler and turns a crash into a
 * log file before ending the process. init stores the context and the previous default handler and
 * must be called first, for example on the lazy singleton instance. uncaughtException then calls
 * handleException, which fills the shared info map with app version and Build fields. It writes
 * that map, followed by the stack trace and its causes, to a crash_<timestamp>.log file.
 * Afterwards it waits two seconds, calls AppManager's finishAllActivity and kills the process.
 */
package com.cyterio.inspectionkit.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.util.Log

import com.lgh.uvccamera.utils.FileUtil
import com.cyterio.inspectionkit.BaseApp

import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.system.exitProcess

class CrashCollectHandler : Thread.UncaughtExceptionHandler {
    var mDefaultHandler //系统默认的UncaughtException处理类
            : Thread.UncaughtExceptionHandler? = null
    var mContext //程序的Context对象
            : Context? = null
    private val info: MutableMap<String?, String?> = HashMap()

    fun init(pContext: Context) {
        mContext = pContext
        // The previous default handler is saved before it is replaced, so uncaughtException can
        // still delegate to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Falls back to the saved handler only when handleException returns false, which it does
        // only for a null throwable.
        if (!handleException(e) && mDefaultHandler != null) {
            mDefaultHandler?.uncaughtException(t, e)
        } else {
            try {
                // Pauses two seconds before finishing activities and killing the process; an
                // interrupt only ends the wait early.
                Thread.sleep(2000)
            } catch (e1: InterruptedException) {
                e1.printStackTrace()
            }
            AppManager.get().finishAllActivity()
            // killProcess ends this process, and exitProcess follows it.
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        }
    }

    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        // Starts a separate thread that prepares its own Looper and runs it; Looper.loop() does
        // not return on its own.
        object : Thread() {
            override fun run() {
                Looper.prepare()
                Looper.loop()
            }
        }.start()
        collectDeviceInfo(mContext)
        saveCrashInfo(ex)

        return true
    }

    private fun collectDeviceInfo(context: Context?) {
        try {
            val pm = context?.packageManager
            // A NameNotFoundException is logged and the Build fields are still collected. A null
            // context skips the version entries.
            val pi = pm?.getPackageInfo(context!!.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                // A null versionName is stored as the text "null".
                val versionName = if (pi.versionName == null) "null" else pi.versionName
                info["versionName"] = versionName
                info["versionCode"] = "" + pi.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "an error occured when collect package info", e)
        }
        // Reads each declared field of Build by reflection with a null receiver, which works for
        // its static fields; a field that fails is logged and skipped. Entries are keyed by field
        // name, so a later crash overwrites the earlier values in info.
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                info[field.name] = field[null].toString().trimIndent()
            } catch (e: Exception) {
                Log.e(TAG, "an error occured when collect crash info", e)
            }
        }
    }

    private fun saveCrashInfo(ex: Throwable) {
        val sb = StringBuilder()
        // Each entry becomes "key:value" followed by a blank line.
        for ((key, value) in info) {
            sb.append(key).append(":").append(value).append("\r\n\r\n")
        }
        val writer: Writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        var cause = ex.cause
        // Each cause is also printed as its own trace after the top-level one.
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        sb.append("**********************exception info********************************").append("\r\n")
        val result = writer.toString()
        // Stack frames start with a tab, so splitting on tabs and appending CRLF gives each frame
        // its own line. For example, "Boom\n\tat a.b(C.kt)\n" becomes "Boom\n\r\n" and "at
        // a.b(C.kt)\n\r\n".
        for (arr in result.split("\t".toRegex()).toTypedArray()) {
            sb.append(arr).append("\r\n")
        }
        try {
            // The name uses local date and time to the second, so two crashes within the same
            // second produce the same file name.
            val time = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val fileName = "crash_$time.log"
            // The report is written only when external storage is mounted and is dropped
            // otherwise. Any write error is logged, not rethrown.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val file = FileUtil.getCacheFile(BaseApp.mContext, "error_log", fileName)
                FileOutputStream(file).use { fos ->
                    fos.write(sb.toString().toByteArray())
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "an error occured while writing file...", e)
        }
    }

    companion object {
        /**
         * Synchronized lazy initialization gives a single shared instance, even when several
         * threads access it first.
         */
        val instance: CrashCollectHandler by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CrashCollectHandler()
        }

        private const val TAG = "CrashHandler"
    }
}
