/*
 * Holds three lowercase color name strings as shared values.
 */
package com.cyterio.inspectionkit.enums

object ColorType {
    val BLUE = "blue"
    val YELLOW = "yellow"
    val GREEN = "green"
}
