/*
 * String constants for two fee type codes, referring and adoption.
 */
package com.cyterio.inspectionkit.model

object FeeType {
    //推荐费
    const val referring = "referring_fee"

    //领养费
    const val adopting = "adoption_fee"
}
