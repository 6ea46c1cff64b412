/*
 * Two constants, Start and End, for picking a filter date bound; internal, so visible only within
 * this module.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal enum class FilterDateTarget {
    Start,
    End
}
