/*
 * Static helpers for URL checks and templating, random tokens, and reading the wlan0 hardware
 * address. getMacAddress picks, by SDK level, between reading a sysfs file and walking network
 * interfaces, and each path returns the same fixed address string on failure.
 */
package com.cyterio.inspectionkit.utils

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.cyterio.inspectionkit.model.MediaBase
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
        fun isNetworkUrl(url: String): Boolean {
            // Only the prefix is checked, case-sensitively, so both http and https URLs pass.
            return url.startsWith("http")
        }

        fun getRealUrl(oldUrl: String, value: String?): String {
            // Takes the text of the first brace pair, braces included, and replaces every
            // occurrence of it: "/task/{id}/img" with "42" gives "/task/42/img". A URL lacking
            // either brace makes substring throw, because indexOf returns -1.
            val rStr = oldUrl.substring(oldUrl.indexOf("{"), oldUrl.indexOf("}") + 1)
            return if (value == null) oldUrl else oldUrl.replace(rStr, value)
        }
        fun getRandomString(length: Int): String {
            val random = SecureRandom() // 安全的随机数生成器
            // length counts random bytes, not output characters; Base64 gives four characters per
            // three bytes, so 6 yields 8 characters and 7 yields 12 with padding.
            val bytes = ByteArray(length)
            random.nextBytes(bytes) // 填充随机字节
            return Base64.encodeToString(bytes, Base64.NO_WRAP) // 使用Base64编码，避免特殊字符
        }


        fun getMacAddress(context: Context?): String {
            // Android 7.0 之前读取系统文件，之后遍历网络接口
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return getMacFromFile()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return getMacFromHardware()
            } else
                return "02:00:00:00:00:00"
        }


        private fun getMacDefault(context: Context?): String? {
            if (context == null) {
                return "02:00:00:00:00:00"

            }

            var wifi = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            var info: WifiInfo? = null
            try {
                info = wifi.connectionInfo
            } catch (e: Exception) {
            }

            if (info == null) {

                return null
            }
            var macAddress: String = info.macAddress

            if (!TextUtils.isEmpty(macAddress)) {

                macAddress = macAddress.uppercase(Locale.ENGLISH)
            }
            return macAddress
        }

        private fun getMacFromFile(): String {

            var br: BufferedReader? = null

            try {

                // Only the first line of the file is read; an IOException is logged, finally
                // closes the reader, and the fixed fallback is returned.
                br = BufferedReader(FileReader(File("/sys/class/net/wlan0/address")))

                val s: String

                s = br.readLine()

                return s
            } catch (e: IOException) {

                e.printStackTrace()
            } finally {
                try { br?.close() } catch (e: IOException) { }
            }

            return "02:00:00:00:00:00"
        }


        private fun getMacFromHardware(): String {

            try {

                val all: List<NetworkInterface> = Collections
                    .list(NetworkInterface.getNetworkInterfaces())

                for (nif in all) {

                    if (!nif.getName()
                            .equals("wlan0")
                    ) continue



                    // A wlan0 interface without a hardware address yields an empty string rather
                    // than the fallback.
                    val macBytes: ByteArray = nif.getHardwareAddress() ?: return ""



                    val macText = StringBuilder()

                    for (b in macBytes) {

                        // Each byte becomes two uppercase hex digits and a colon, with negative
                        // bytes printed unsigned, so 0x0A and -1 give "0A:FF:" before the trailing
                        // colon is removed.
                        macText.append(String.format("%02X:", b))
                    }

                    if (macText.length > 0) {

                        macText.deleteCharAt(macText.length - 1)
                    }

                    return macText.toString()
                }

            } catch (ex: Exception) {

                ex.printStackTrace()
            }



            return "02:00:00:00:00:00"
        }
         fun getAnnotationImageUrl(bean: MediaBase): String? {
         return bean.url
            }

        fun getAnnotationImageUrl(cid: String?): String{
            return "https://media.inspection.example/medias/${cid}.jpeg?quality=100"
        }
    }

}
