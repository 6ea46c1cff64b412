/*
 * Maps a numeric environment setting to a name, in long form for version use and as one letter
 * otherwise.
 */
package com.prilevio.car.utils

object EnvUtil {
    const val TYPE_VERSION = 4
    const val TYPE_SHARE_MINI_PROGRAM = 5

    private const val ENV_PRODUCTION = 1
    private const val ENV_TEST = 2
    private const val ENV_DEVELOPMENT = 3
    /**
     * @param type APP_ENV 设置的值
     * @param useType 使用的类型
     */
    fun getEnvType(type: Int, useType: Int): String {
        // This default is overwritten in both branches. With TYPE_VERSION, 3 and any unknown value
        // give development; any other useType, including TYPE_SHARE_MINI_PROGRAM, gets one letter,
        // with t for unknown values.
        var env = "t"
        when (useType) {
            TYPE_VERSION -> {
                env = when (type) {
                    ENV_PRODUCTION -> "production"
                    ENV_TEST -> "test"
                    else -> "development"
                }
            }
            else -> {
                env = when (type) {
                    ENV_PRODUCTION -> "p"
                    ENV_TEST -> "t"
                    ENV_DEVELOPMENT -> "d"
                    else -> "t"
                }
            }
        }
        return env
    }
}
