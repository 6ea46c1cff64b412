/*
 * Integer ids for environment types, which EnvUtil.getEnvConfig turns into configurations.
 */
package com.cyterio.inspectionkit.utils

object EnvTypeId {
    const val Development = 0
    const val Production = 1
    const val Test = 2
    const val Production_ds = 3
}
