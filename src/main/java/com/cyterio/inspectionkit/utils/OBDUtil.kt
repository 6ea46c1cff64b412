/*
 * Reads JSON files that an external OBD diagnostic app leaves under the external storage path, and
 * launches that app's activities by explicit component. readOBDReportData loads the report file as
 * a UTF-8 string. convertReport and readVin parse that string with Gson into OBDdataBean, and
 * convertReport flattens its healthy and faulty systems into one JsonArray. goToOBD starts the
 * app's main external activity with optional extras. backOBDApp tries the app's empty activity
 * first and falls back to goToOBD when that launch throws.
 */
package com.cyterio.inspectionkit.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.model.OBDdataBean
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

object OBDUtil {
    const val OBD_EMPTY_ACTIVITY = "com.eucleia.tabscanap.activity.ExternalEmptyActivity"
    const val OBD_INTERNAL_ACTIVITY = "com.eucleia.tabscanap.activity.ExternalActivity"

    const val OBD_PACKAGE_NAME = "com.eucleia.tabscanzc"


    @Throws(FileNotFoundException::class)
    private fun readOBDReportData(): String? {
        // A missing file yields null. A file that disappears between exists() and opening makes
        // FileInputStream throw FileNotFoundException, which is declared and passed to the caller.
        val file = File(GalleryUtil.getExternalStorePath() + "/TabScan/External/obdreport.json")
        if (file.exists()) {
            val fis = FileInputStream(file)
            val baos = ByteArrayOutputStream()
            try {
                val buf = ByteArray(1024)
                var len: Int
                // Reads 1024-byte chunks until read returns -1 and writes only len bytes each
                // time, so the last, partial chunk adds no stale bytes.
                while (fis.read(buf).also { len = it } != -1) {
                    baos.write(buf, 0, len)
                }
                return baos.toString("utf-8")
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    baos.close()
                    fis.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    @Throws(FileNotFoundException::class)
    fun readOBDVin(): String? {
        // Same read loop as readOBDReportData, but for vin.json, and the text is returned as is
        // without JSON parsing.
        val file = File(GalleryUtil.getExternalStorePath() + "/TabScan/External/vin.json")
        if (file.exists()) {
            val fis = FileInputStream(file)
            val baos = ByteArrayOutputStream()
            try {
                val buf = ByteArray(1024)
                var len: Int
                while (fis.read(buf).also { len = it } != -1) {
                    baos.write(buf, 0, len)
                }
                return baos.toString("utf-8")
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    baos.close()
                    fis.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    @Throws(FileNotFoundException::class)
    fun convertReport(): JsonArray {
        // Stays empty when the report file is absent or Gson yields null for it, so callers always
        // get an array.
        val arr = JsonArray()
        val json = readOBDReportData()
        if (json != null) {
            val obdReport = Gson().fromJson(json,
                object : TypeToken<OBDdataBean>() {}.type) as OBDdataBean?
            obdReport?.inspection_results?.healthy_system?.forEach {
                val item = JsonObject()
                item.addProperty("sourceModule", it.system_description)
                item.addProperty("sourceModuleName", it.system_description)
                item.addProperty("status", 90)
                arr.add(item)
            }
            // Faulty systems add one element per fault, not per system, so a system with no faults
            // adds nothing; one healthy system plus one faulty system with two faults gives three
            // elements.
            obdReport?.inspection_results?.faulty_system?.forEach {
                it?.faults?.forEach { s ->
                    val dtc = JsonObject()
                    dtc.addProperty("sourceModule", it.system_description)
                    dtc.addProperty("sourceModuleName", it.system_description)
                    dtc.addProperty("code", s.fault_code)
                    dtc.addProperty("description", s.fault_description)
                    dtc.addProperty("statusText", s.fault_status)
                    dtc.addProperty("status", 90)
                    arr.add(dtc)
                }
            }
        }
        return arr
    }

    @Throws(FileNotFoundException::class)
    fun readVin(): String? {
        val json = readOBDReportData()
        if (json != null) {
            val obdReport = Gson().fromJson(json,
                object : TypeToken<OBDdataBean>() {}.type) as OBDdataBean
            return obdReport.vehicle_vin
        }
        return null
    }

    /**
     * Either argument may be null, and each null one is simply left out of the intent extras.
     */
    fun goToOBD(functionType: String?, action: String?, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        //internal
        val componentName = ComponentName(OBD_PACKAGE_NAME, OBD_INTERNAL_ACTIVITY)
        try {
            intent.component = componentName
            intent.putExtra("EucleiaLogin", "YOUR_LOGIN") //登录用户名
            intent.putExtra("EucleiaPassword", "YOUR_PASSWORD") //登录密码
            if (null != functionType) {
                intent.putExtra("OBD_FUNCTION_TYPE", functionType) //"read_trouble_code" 读取故障码
            }
            if (null != action) {
                intent.putExtra("ExtraAction", action)
            }
            // NEW_TASK lets this start from a context that is not an Activity, such as the
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            val currentActivity = AppManager.get().currentActivity()
            if (currentActivity is BaseActivity) {
                currentActivity.showTips("请先安装OBD诊断APP")
            } else {
                ToastUtil.showShort("请先安装OBD诊断APP")
            }
        }
    }

    fun backOBDApp(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        //empty
        val componentName = ComponentName(OBD_PACKAGE_NAME, OBD_EMPTY_ACTIVITY)
        try {
            intent.component = componentName
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            // If the empty activity cannot be started, opens the main activity in trouble-code
            // reading mode with no action instead.
            goToOBD("read_trouble_code", null, context)
        }
    }
}
