/*
 * Three string scope values for resources: global, org and store.
 */
package com.cyterio.inspectionkit.model.types

object ResourceScope {
    const val Global = "global"
    const val Org = "org"
    const val Store = "store"
}
