/*
 * Listens for two vendor broadcast actions and for incoming SMS, and turns each into an RxBus
 * event with no payload. Report completion becomes TYPE_OBD_READ_COMPLETE, a VIN read request
 * becomes TYPE_VIN_READ, and an SMS from one fixed sender becomes TYPE_SMS_CODE.
 */
package com.cyterio.inspectionkit.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsMessage
import android.util.Log
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus

class UsbDeviceReceiver : BroadcastReceiver() {
    val  SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED"
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action;
        Log.e("recevied",action.toString())
        if (action == "eucleia.action.COMPLETE_REPORT"){
            RxBus.getDefault().post(EventType.TYPE_OBD_READ_COMPLETE)

        }
        else if (action == "eucleia.action.READ_VIN"){
            RxBus.getDefault().post(EventType.TYPE_VIN_READ)
        }
        else if (action == SMS_RECEIVED_ACTION){
            val array = intent.extras;
            val pdus = array?.get("pdus") as Array<*>
            // Each PDU is decoded separately, so a multi-part message from the matching sender
            // posts one event per part.
            for (pdu in pdus) {
                val sm = SmsMessage.createFromPdu(pdu as ByteArray)
                val phoneNumber =sm.displayOriginatingAddress;
                val msgbody =sm.displayMessageBody;
                if ("10690000000000000"==phoneNumber){
                    val msgList = msgbody.split(",")
                    var vinCode = msgList[0];
                    RxBus.getDefault().post(EventType.TYPE_SMS_CODE)

                }
            }

        }
    }
}
