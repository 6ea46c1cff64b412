/*
 * QR code kinds numbered 0 to 5, with Default at 0 and one value each for the other five kinds.
 */
package com.prilevio.car.model.types

object QRcodeType {
    const val Default = 0
    const val PreCheck = 1
    const val Inspection = 2
    const val Construction = 3
    const val Quotation = 4
    const val DeliveryCheck = 5
}
