/*
 * Three abnormality levels at 10, 50 and 100; FINE equals Severity.FINE.
 */
package com.prilevio.car.model.types

object Abnormal {
    const val DEFECTIVE = 50
    const val URGENT = 100
    const val FINE = 10
}
