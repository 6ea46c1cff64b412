/*
 * Integer codes naming the format of an event's data payload, numbered from 1 to 10.
 */
package com.cyterio.inspectionkit.model.types

object EventDataType {
    const val None = 1
    const val Text = 2
    const val Json = 3
    const val Xml = 4
    const val Plist = 5
    const val Csv = 6
    const val StringList = 7
    const val MediaList = 8
    const val QueryString = 9
    const val Custom = 10
}
