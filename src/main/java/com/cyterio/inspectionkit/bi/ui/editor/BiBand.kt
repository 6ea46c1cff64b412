package com.cyterio.inspectionkit.bi.ui.editor

/** A labelled band bounded above by [below]. */
data class BiBand(val label: String, val below: Double)
