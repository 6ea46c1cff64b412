/*
 * Replaces the process-wide uncaught-exception handler with a singleton that reports crashes and
 * then shuts the app down. It shows a toast, records package and Build details plus the stack
 * trace to a timestamped log on external storage, then closes all activities and kills the
 * process. init must run first, because it stores the context used for package info and saves the
 * previous default handler. On a crash, uncaughtException calls handleException, which starts the
 * toast thread, fills the info map and writes the report, then pauses before shutting down.
 */
package com.prilevio.car.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlin.system.exitProcess

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 *
 * 单例模式
 * 直接访问 [CrashCollectHandler.getInstance]
 */
class CrashCollectHandler/*构造*/ constructor() : Thread.UncaughtExceptionHandler {
    /** 系统默认的UncaughtException处理类  */
    var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    /** 程序的Context对象  */
    var mContext: Context? = null
    /** 用来存储设备信息和异常信息  */
    private val info = HashMap<String, String>()
    private val TAG = "CrashHandler"

    /**
     * 初始化
     *
     * @param pContext
     */
    fun init(pContext: Context) {
        mContext = pContext
        // Captured before replacing it, so the earlier handler stays reachable for delegation.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        // handleException returns false only for a null throwable; the earlier handler is used
        // only then, and only if one was saved.
        if (!handleException(e) && mDefaultHandler != null) {
            //如果自定义的没有处理则让系统默认的异常处理器来处理
            mDefaultHandler!!.uncaughtException(t, e)
        } else {
            try {
                // The pause gives the toast thread started in handleException time to show before
                // the activities close and the process is killed.
                Thread.sleep(2000)
            } catch (ex: InterruptedException) {
                ex.printStackTrace()
            }

            // 退出程序
            AppManager.getAppManager().finishAllActivity()
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        }
    }


    /**
     * 自定义错误处理,收集错误信息,保存错误报告等操作均在此完成. *
     *
     * @param ex 异常. *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        //使用Toast来显示异常信息/Looper：让Looper对象跟当前的线程关联起来
        Thread(Runnable {
            // A Toast needs a thread with a Looper, so this worker prepares one and then loops to
            // keep the message shown.
            Looper.prepare()
            ViewUtils.showToastInfo("很抱歉,程序出现异常,即将退出")
            Looper.loop()
        }).start()
        //收集设备信息
        collectDeviceInfo(mContext)
        //保存错误报告文件
        saveCrashInfo(ex)

        return true
    }

    /**
     * 收集设备参数信息
     *
     * @param context
     */
    private fun collectDeviceInfo(context: Context?) {
        try {
            val pm = context?.packageManager
            // With a null context pm is null, so getPackageInfo is skipped and no version entries
            // are added.
            val pi = pm?.getPackageInfo(context?.packageName!!, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                info["versionName"] = if (pi.versionName == null) "null" else pi.versionName
                info["versionCode"] = "" + pi.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "an error occured when collect package info", e)
        }

        // Reads every static field declared on Build by reflection, passing null as the receiver;
        // a field that fails is logged and skipped.
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                info[field.name] = """
     ${field.get(null)}
     
     """.trimIndent()
            } catch (e: Exception) {
                Log.e(TAG, "an error occured when collect crash info", e)
            }

        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     */
    private fun saveCrashInfo(ex: Throwable) {
        val sb = StringBuilder()
        // info lives on the singleton, so repeated reports overwrite keys with the latest values.
        for ((key, value) in info) {
            sb.append(key).append(":").append(value).append("\r\n\r\n")
        }
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        var cause = ex.cause
        // Appends the trace of each cause in the chain after the top-level trace.
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result = writer.toString()
        sb.append("**********************exception info********************************\r\n")
        // printStackTrace indents frame lines with a tab, so splitting on tabs starts each "at"
        // part after an extra CRLF.
        result.split("\t".toRegex()).forEach { s ->
            sb.append(s).append("\r\n")
        }
        try {
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val fileName = "crash_$timestamp.log"
            // Without mounted external storage no file is written; any I/O failure is only logged
            // and never rethrown.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val sdCard = Environment.getExternalStorageDirectory()
                val publicDir = sdCard.absolutePath
                val filePath = File("$publicDir/CAR")
                if (!filePath.exists()) {
                    filePath.mkdirs()
                }
                val pictureFile = File(filePath, fileName)
                pictureFile.createNewFile()
                val fos = FileOutputStream(pictureFile)
                fos.write(sb.toString().toByteArray())
                fos.close()
            }
        } catch (e: Exception) {
            Log.e(TAG, "an error occured while writing file...", e)
        }
    }

    companion object {

        /** CrashHandler实例  */
        val instance: CrashCollectHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CrashCollectHandler() }
    }
}
