/*
 * Receives connection outcomes: success with optional type, cancellation, or failure with message.
 */
package com.prilevio.car.interfaces

interface OnConnectCallback {
    fun onDeviceConnectSuccess(type:Int?)
    fun onDeviceConnectCancel()
    fun onDeviceConnectFailed(errorMsg: String?)
}
