/*
 * Holds two string constants, "In" and "Out", used as category codes.
 */
package com.cyterio.inspectionkit.model.types

object TxtCategory {
    const val IN = "In"

    const val OUT = "Out"
}
