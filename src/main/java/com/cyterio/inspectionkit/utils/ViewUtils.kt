package com.cyterio.inspectionkit.utils

/**
 * The view helpers (showToastInfo, isFastClick, getScreenInfo) live in [CommUtil]; this is the
 * name some callers use for it.
 */
typealias ViewUtils = CommUtil
