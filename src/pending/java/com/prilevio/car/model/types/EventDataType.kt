/*
 * Integer tags 1 to 10 that name a payload format, from none through text, markup and list forms
 * to custom.
 */
package com.prilevio.car.model.types

object EventDataType {

    const val None = 1
    const val Text = 2
    const val Json = 3
    const val Xml = 4
    const val Plist = 5
    const val Csv = 6      //mileage: "35000" ...
    const val StringList = 7       // [xx, xxxxx]
    const val MediaList = 8         //[[String: Any]]
    const val QueryString = 9       //k1=v1&k2=v2
    const val Custom = 10
}
