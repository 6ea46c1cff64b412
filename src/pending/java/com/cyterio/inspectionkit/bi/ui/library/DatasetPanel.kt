package com.cyterio.inspectionkit.bi.ui.library

/**
 * Only one value is held at a time, so Edit and Share are exclusive.
 */
private enum class DatasetPanel {
    Edit,
    Share,
}
