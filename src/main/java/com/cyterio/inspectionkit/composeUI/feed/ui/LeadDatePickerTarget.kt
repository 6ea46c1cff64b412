/*
 * Tells a date picker whether it sets the start or end date.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

enum class LeadDatePickerTarget {
    Start,
    End
}
