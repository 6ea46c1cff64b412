/*
 * Integer codes for scan modes, running from 0 for all to 2.
 */
package com.cyterio.inspectionkit.model.types

object ScanType {
    const val TYPE_ALL = 0
    const val TYPE_NUMBER = 1
    const val TYPE_VIN = 2
}
