/*
 * Two revision choices, Undo and Current, with no behaviour attached.
 */
package com.cyterio.inspectionkit.bi.ui

enum class BiRevisionAction {
    Undo,
    Current,
}
