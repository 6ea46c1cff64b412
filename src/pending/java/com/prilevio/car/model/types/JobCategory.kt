/*
 * Job category codes run 1 to 5 in sequence, with Custom set apart at 99.
 */
package com.prilevio.car.model.types

object JobCategory {

    const val Comparison = 1
    const val Procedure = 2
    const val BeforeConstruction = 3
    const val AfterConstruction = 4
    const val ProductConfirm = 5
    const val Custom = 99

}
