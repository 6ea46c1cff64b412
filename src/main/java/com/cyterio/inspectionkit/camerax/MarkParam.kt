/*
 * Gathers a photo watermark's text from the current task, saved settings, the current store and
 * the cached user, using the caller's string as the site name.
 */
package com.cyterio.inspectionkit.camerax

import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache

data class MarkParam(
    val plateNo: String = "",
    val siteName: String = "",
    val author: String = "",
    val storeName: String = "",
    val time: String? = null
) {
    companion object {
        fun get(markString: String?): MarkParam {
            val task: TaskInfo? = AppCache.get().task
            // The current task's plate number is passed as the fallback for the saved creation
            // plate.
            val plateNo = SPUtil.getObject(
                SPUtil.KEY_CREATION_PLATE,
                task?.licensePlateNo.toString()
            )
            val store = Store.getStore()
            // The timestamp stays null unless the KEY_WATER_TIME setting reads true; true is
            // passed as its default.
            var curTimestamp = if (SPUtil.getObject(SPUtil.KEY_WATER_TIME, true))
                TimeUtil.formatTime2(System.currentTimeMillis()) else null
            val author = UserCache.getCache().user?.name.toString()
            // A null markString or missing store name becomes an empty string.
            return MarkParam(plateNo, markString ?: "", author, store?.name ?: "", curTimestamp)
        }
    }
}
