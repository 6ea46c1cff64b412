/*
 * Holds one environment's name, tag and the two key names it uses, with fixed Development, Test
 * and Production instances that Java callers can reach as statics.
 */
package com.cyterio.inspectionkit.utils

data class EnvConfiguration(val name: String, val tag: String, val  siteVersionKey: String, val siteKey: String) {
    companion object {
        @JvmStatic
        val Development: EnvConfiguration  = EnvConfiguration("development", "d", "siteVersionDev", "siteDev")
        @JvmStatic
        val Test: EnvConfiguration = EnvConfiguration("test", "t", "siteVersionTest", "siteTest")
        @JvmStatic
        val Production = EnvConfiguration("production", "p", "siteVersion", "site")
    }
}
