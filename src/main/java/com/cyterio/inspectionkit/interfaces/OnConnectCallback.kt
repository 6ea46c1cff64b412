/*
 * Declares callbacks for a device connection's success, cancellation and failure.
 */
package com.cyterio.inspectionkit.interfaces

interface OnConnectCallback {
    fun onDeviceConnectSuccess(type: Int?)
    fun onDeviceConnectCancel()
    fun onDeviceConnectFailed(errorMsg: String?)
}
