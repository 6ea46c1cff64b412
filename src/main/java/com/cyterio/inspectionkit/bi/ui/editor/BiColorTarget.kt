/*
 * Holds a key, a display name and a color string as one value.
 */
package com.cyterio.inspectionkit.bi.ui.editor

data class BiColorTarget(val key: String, val name: String, val color: String)
