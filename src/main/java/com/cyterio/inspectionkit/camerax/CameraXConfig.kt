package com.cyterio.inspectionkit.camerax

import com.cyterio.inspectionkit.camerax.listener.OnPermissionDeniedListener
import com.cyterio.inspectionkit.camerax.listener.OnPermissionDescriptionListener
import com.cyterio.inspectionkit.interfaces.PhotoCallback

/**
 * What the opener of a camera or sticker screen hands to it: the kind of capture ("normal",
 * "dashBoard", "assets", "taskMission"...), where the results go and the file limit. Cleared by
 * destroy() when the screen closes.
 */
object CameraXConfig {
    @JvmField
    var CameraType: String? = ""

    /** Receives the captured or edited media. */
    @JvmField
    var callback: PhotoCallback? = null

    /** Receives the photo edited in the sticker editor. */
    @JvmField
    var photoCallback: PhotoCallback? = null

    @JvmField
    var explainListener: OnPermissionDescriptionListener? = null

    @JvmField
    var deniedListener: OnPermissionDeniedListener? = null

    /** The most files one opening may produce; null means the screen's own default. */
    @JvmField
    var maxFileNum: Int? = null

    @JvmStatic
    fun destroy() {
        CameraType = ""
        callback = null
        photoCallback = null
        explainListener = null
        deniedListener = null
        maxFileNum = null
    }
}
