/*
 * The zones where a hold-to-talk release can land: send, cancel or edit.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

internal enum class HoldZone {
    Send,
    Cancel,
    Edit,
}
