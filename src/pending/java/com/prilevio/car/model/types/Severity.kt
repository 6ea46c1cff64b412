/*
 * Five severity levels that descend from 100 to 10; FINE matches Abnormal.FINE.
 */
package com.prilevio.car.model.types

object Severity {
    const val DANGER = 100
    const val WARNING = 80
    const val NOTICE = 40
    const val SLIGHT = 20
    const val FINE = 10
}
