package com.cyterio.inspectionkit.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import com.cyterio.inspectionkit.BaseApp

/**
 * Facts about the running system and build: the ROM flavour (MIUI, Flyme, Huawei) for the
 * status-bar helpers, the app's version name for the request headers, and the debug flag.
 */
object RomUtils {

    /** The installed version name of this app, or "" before the app context is set. */
    @JvmStatic
    fun getVersion(): String {
        val context = BaseApp.mContext ?: return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun isAndroidMOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /** MIUI V6 reports version code 4 and each later major version one more. */
    @JvmStatic
    fun isMiUIV6OrAbove(): Boolean = miuiVersionCode() >= 4

    @JvmStatic
    fun isMiUIV7OrAbove(): Boolean = miuiVersionCode() >= 5

    @JvmStatic
    fun isFlymeV4OrAbove(): Boolean {
        val display = Build.DISPLAY ?: return false
        if (!display.contains("Flyme", ignoreCase = true)) return false
        val major = Regex("(\\d+)").find(display.substringAfter("Flyme", display))?.value?.toIntOrNull()
        return major != null && major >= 4
    }

    @JvmStatic
    fun isHuaWei(): Boolean =
        Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) || Build.BRAND.equals("HUAWEI", ignoreCase = true)

    @JvmStatic
    fun isApkInDebug(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    private fun miuiVersionCode(): Int = systemProperty("ro.miui.ui.version.code")?.toIntOrNull() ?: -1

    private fun systemProperty(key: String): String? = try {
        val c = Class.forName("android.os.SystemProperties")
        (c.getMethod("get", String::class.java).invoke(null, key) as? String)?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }
}
