/*
 * Scan mode codes 0 to 2, with TYPE_ALL at 0 ahead of the number and VIN modes.
 */
package com.prilevio.car.model.types

object ScanType {
    const val TYPE_ALL = 0
    const val TYPE_NUMBER = 1
    const val TYPE_VIN = 2
}
