/*
 * Process-wide storage for the media callback and task number that UVCCamera's setters fill; both
 * start null.
 */
package com.cyterio.inspectionkit.utils.uvccamera

import com.cyterio.inspectionkit.interfaces.OnMediaCallbackListener
import com.cyterio.inspectionkit.model.LocalMedia

class UVCConfig {
    companion object {
        var callback: OnMediaCallbackListener<LocalMedia>? = null
        var taskNo: String? = null
    }
}
