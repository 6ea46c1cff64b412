/*
 * Turns incoming broadcasts into RxBus events. Each of the two custom actions posts one event
 * type. An SMS broadcast is split into its PDUs, and each PDU is parsed into a message whose
 * sender is compared with a fixed number; a match posts TYPE_SMS_CODE, and subscribers receive
 * only that code, not the message text.
 */
package com.prilevio.car.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsMessage
import android.util.Log

import com.prilevio.car.rxbus.EventType
import com.prilevio.car.rxbus.RxBus

class UsbDeviceReceiver : BroadcastReceiver() {
    val SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED"

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Log.e("recevied", action)
        if (action == "eucleia.action.COMPLETE_REPORT") {
            RxBus.getDefault().post(EventType.TYPE_OBD_READ_COMPLETE)
        } else if (action == "eucleia.action.READ_VIN") {
            RxBus.getDefault().post(EventType.TYPE_VIN_READ)
        } else if (action == SMS_RECEIVED_ACTION) {
            val objects = intent.extras!!.get("pdus") as Array<Any>
            var message: SmsMessage? = null
            for (`object` in objects) {
                val pdus = `object` as ByteArray
                // Each PDU becomes its own message, so a text that arrives in several parts from
                // the matching sender posts one event per part.
                message = SmsMessage.createFromPdu(pdus)
                val mobile = message!!.displayOriginatingAddress
                val content = message.displayMessageBody    // 消息内容
                // only messages from the verification code sender are handled
                if ("10690000000000000" == mobile) {
                    val result = content.split(",")[0]
                    RxBus.getDefault().post(EventType.TYPE_SMS_CODE)
                }
            }
        }
    }
}
