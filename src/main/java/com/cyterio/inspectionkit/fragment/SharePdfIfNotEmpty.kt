/*
 * Hands a PDF path to the share utility, skipping empty paths.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.utils.CommUtil

internal suspend fun TaskDetailFragment.sharePdfIfNotEmpty(path: String) {
    if (path.isNotEmpty()) {
        CommUtil.sharePDF(path)
    }
}
