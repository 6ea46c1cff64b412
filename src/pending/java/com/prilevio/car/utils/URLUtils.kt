/*
 * Static helpers for request URLs, random tokens and the device's Wi-Fi hardware address.
 * getRealUrl fills a brace-delimited placeholder and falls back to the current task number held by
 * UserCache. getMacAddress dispatches on the SDK level to one of three readers. Each reader has
 * its own failure result: a fixed fallback string, null, or an empty string.
 */
package com.prilevio.car.utils

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.prilevio.car.model.MediaBase
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.net.NetworkInterface
import java.security.SecureRandom
import java.util.Collections
import java.util.Locale

class URLUtils {

    companion object {

        fun getRealUrl(oldUrl: String, value: String?): String {
            // originId is the first "{…}" segment including its braces; oldUrl must contain "{"
            // before "}" or substring throws. For example, "/tasks/{id}/photos" with value "T9"
            // gives "/tasks/T9/photos", and every occurrence of the placeholder is replaced.
            val originId = oldUrl.substring(oldUrl.indexOf("{"), oldUrl.indexOf("}") + 1)
            return if (value == null) {
                val urlStr = UserCache.instance.currentTask().taskInfo?.taskNo
                // When no value is given and there is no task number, the result is an empty
                // string, not the template.
                if (urlStr == null) {
                    ""
                } else {
                    oldUrl.replace(originId, urlStr)
                }
            } else {
                oldUrl.replace(originId, value)
            }
        }

        /**
         * length counts random bytes, not output characters: 16 bytes encode to 24 Base64
         * characters.
         */
        fun getRandomString(length: Int): String {
            val random = SecureRandom()
            val bytes = ByteArray(length)
            random.nextBytes(bytes)
            return Base64.encodeToString(bytes, Base64.NO_WRAP)
        }

        fun getMacAddress(context: Context?): String? {
            var macAddress: String? = "02:00:00:00:00:00"
            // These three ranges cover every SDK level, so the initial value is always overwritten
            // by one of the readers.
            if (Build.VERSION.SDK_INT < 23) {
                macAddress = getMacDefault(context)
            } else if (Build.VERSION.SDK_INT in 23..23) {
                macAddress = getMacFromFile()
            } else if (Build.VERSION.SDK_INT >= 24) {
                macAddress = getMacFromHardware()
            }
            return macAddress
        }

        /**
         * A null context gives the fallback string, while a failed or null connectionInfo gives
         * null. Otherwise the address is upper-cased with an English locale.
         */
        private fun getMacDefault(context: Context?): String? {
            if (context == null) {
                return "02:00:00:00:00:00"
            }
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    ?: return "02:00:00:00:00:00"
            var info: WifiInfo? = null
            try {
                info = wifi.connectionInfo
            } catch (_: Exception) {
            }

            if (info == null) {
                return null
            }
            var macAddress = info.macAddress
            if (!TextUtils.isEmpty(macAddress)) {
                macAddress = macAddress.toUpperCase(Locale.ENGLISH)
            }
            return macAddress
        }

        private fun getMacFromFile(): String {
            try {
                // Only the first line of the sysfs file is read, and use closes the reader. Only
                // IOException falls through to the fallback string.
                return BufferedReader(FileReader(File("/sys/class/net/wlan0/address"))).use { it.readLine() }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return "02:00:00:00:00:00"
        }

        /**
         * Only the interface named wlan0 is examined, and a null hardware address returns "". Each
         * byte becomes two upper-case hex digits plus a colon, and the trailing colon is removed,
         * so bytes 0x0A and 0xFF give "0A:FF". No wlan0, or any exception, gives the fallback
         * string.
         */
        private fun getMacFromHardware(): String {
            try {
                val all = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    if (nif.name != "wlan0") {
                        continue
                    }

                    val macBytes = nif.hardwareAddress ?: return ""

                    val res1 = StringBuilder()
                    for (b in macBytes) {
                        res1.append(String.format("%02X:", b))
                    }

                    if (res1.length > 0) {
                        res1.deleteCharAt(res1.length - 1)
                    }
                    return res1.toString()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return "02:00:00:00:00:00"
        }


        fun getAnnotationImageUrl(cid: String): String {
            return "/medias/$cid.jpeg?quality=100"
        }

        fun getAnnotationImageUrl(bean: MediaBase): String {
            // Precondition: bean.url is non-null, or !! throws.
            return bean.url!!
        }
    }
}
