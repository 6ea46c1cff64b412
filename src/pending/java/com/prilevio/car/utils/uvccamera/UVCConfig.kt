/*
 * Process-wide holders for the task number and result callback set by UVCCamera.
 */
package com.prilevio.car.utils.uvccamera

import com.luck.picture.lib.listener.OnResultCallbackListener

class UVCConfig {
    companion object {
        var taskNo: String? = null
        var callback: OnResultCallbackListener? = null
    }
}
