/*
 * Enumerates two panel kinds, Edit and Share, visible within this module only.
 */
package com.cyterio.inspectionkit.bi.ui.library

internal enum class DatasetPanel {
    Edit,
    Share,
}
