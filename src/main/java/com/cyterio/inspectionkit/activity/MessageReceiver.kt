/*
 * For "message_action" broadcasts, looks up the current activity and reads the message extras.
 */
package com.cyterio.inspectionkit.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.cyterio.inspectionkit.utils.AppManager

class MessageReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Null intents carry no action, so they are dropped.
        if (intent == null) return
        if (intent.action == "message_action") {
            // Nothing further happens when AppManager has no current activity.
            val activity = AppManager.get().currentActivity() ?: return
            intent.getStringExtra("messageTitle")
            intent.getStringExtra("messageContent")
            intent.getStringExtra("message_id")
            intent.getStringExtra("message_trace_info")
        }
    }
}
