/*
 * Turns an EnvTypeId integer into its EnvConfiguration. Production_ds reuses the Production
 * configuration, and any unknown id falls back to Development.
 */
package com.cyterio.inspectionkit.utils

object EnvUtil {
    @JvmStatic
    fun getEnvConfig(type: Int): EnvConfiguration {
        return when (type) {
            EnvTypeId.Development -> EnvConfiguration.Development
            EnvTypeId.Production -> EnvConfiguration.Production
            EnvTypeId.Test -> EnvConfiguration.Test
            EnvTypeId.Production_ds -> EnvConfiguration.Production
            else -> EnvConfiguration.Development
        }
    }
}
