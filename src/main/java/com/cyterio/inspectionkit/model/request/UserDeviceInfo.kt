/*
 * Builds a snapshot of the running device's hardware and OS details from Build constants, system
 * services and the package manager. collectDeviceInfo first reads screen layout, memory and
 * feature data from the given Context, then fills a fresh UserDeviceInfo in one apply block,
 * calling estimateYearClass for a rough year. Instances are plain mutable holders whose fields
 * stay null, zero or false until filled; isDevice starts as true.
 */
package com.cyterio.inspectionkit.model.request

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build

class UserDeviceInfo {
    var isDevice = true
    var designName: String? = null
    var productName: String? = null
    /**
     * A rough year derived from the API level by estimateYearClass, not read from the hardware.
     */
    var deviceYearClass: Int = 0
    /**
     * Total RAM in bytes, taken from ActivityManager.MemoryInfo.totalMem.
     */
    var totalMemory: Long = 0
    var supportedCpuArchitectures: List<String>? = null
    var osName: String? = null
    var osVersion: String? = null
    var osBuildId: String? = null
    var osInternalBuildId: String? = null
    var osBuildFingerprint: String? = null
    var platformApiLevel: Int = 0
    var deviceName: String? = null
    var modelName: String? = null
    var modelId: String? = null
    var manufacturer: String? = null
    var brand: String? = null
    var deviceType: String? = null
    var platformFeatures: List<String>? = null

    companion object {
        fun collectDeviceInfo(context: Context): UserDeviceInfo {
            // 1. Device Type Detection
            val isTablet = (context.resources.configuration.screenLayout and
                    Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

            // 2. Basic Hardware Information
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            // getMemoryInfo fills the passed object in place, so totalMem is only meaningful after
            // this call.
            activityManager.getMemoryInfo(memoryInfo)

            val systemAvailableFeatures = context.packageManager.systemAvailableFeatures
            // Entries with a null name are dropped; a FeatureInfo that only describes the OpenGL
            // ES version has no name.
            val platformFeatures =
                systemAvailableFeatures.mapNotNull { it.name }

            return UserDeviceInfo().apply {
                isDevice=true
                // The screen layout size is compared against SCREENLAYOUT_SIZE_LARGE, so large or
                // xlarge screens give "tablet" and small or normal screens give "phone".
                deviceType = if (isTablet) "tablet" else "phone"
                brand = Build.BRAND
                manufacturer = Build.MANUFACTURER
                modelName = Build.MODEL
                modelId = Build.ID
                designName = Build.DEVICE
                productName = Build.PRODUCT
                deviceYearClass = estimateYearClass()
                totalMemory = memoryInfo.totalMem
                supportedCpuArchitectures = Build.SUPPORTED_ABIS?.toList()
                osName = "Android"
                // Holds the same Build.ID value as modelId.
                osBuildId=Build.ID
                osVersion = Build.VERSION.RELEASE
                osInternalBuildId = Build.DISPLAY
                osBuildFingerprint = Build.FINGERPRINT
                platformApiLevel = Build.VERSION.SDK_INT
                // Joins manufacturer and model with one space, so manufacturer "Acme" and model
                // "X1" give "Acme X1".
                deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
                this.platformFeatures = platformFeatures
            }
        }

        private fun estimateYearClass(): Int {
            // The checks run from the newest level down and the first match wins. API 32 fails the
            // 34 and 33 tests and returns 2022, and any level below 28, such as 26, falls through
            // to 2016.
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> 2024 // Android 14+
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> 2023 // Android 13
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 -> 2022 // Android 12L
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> 2021 // Android 12
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> 2020 // Android 11
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> 2019 // Android 10
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> 2018 // Android 9
                else -> 2016
            }
        }
    }


}
