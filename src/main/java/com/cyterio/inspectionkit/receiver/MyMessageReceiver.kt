/*
 * Handles push-service callbacks. Notification taps are forwarded on RxBus, arriving notifications
 * set the launcher badge, and pass-through messages are rebroadcast in-process with
 * LocalBroadcastManager. The notification, in-app and pass-through callbacks then call
 * syncUnreadFromPush. That method reads a message type from the extra map or the JSON payload
 * through pushValue and picks which MessageCenterUnreadStore refresh to run.
 */
package com.cyterio.inspectionkit.receiver

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore

class MyMessageReceiver : MessageReceiver() {
    companion object {
        /**
         * Intent action of the local broadcast sent by onMessage; the keys below name its extras.
         */
        const val MESSAGE_ACTION = "message_action"
        //消息title
        const val MESSAGE_TITLE = "messageTitle"
        //消息内容
        const val MESSAGE_CONTENT = "messageContent"
        const val MESSAGE_ID = "message_id"
        const val MESSAGE_TRACE_INFO = "message_trace_info"
    }

    /**
     * 通知被点击，将Payload通过RxBus转发并刷新未读数。
     * @param context 上下文
     * @param title 消息标题
     * @param summary 消息内容
     * @param extraMap 服务端发来的Payload
     */
    override fun onNotificationOpened(context: Context, title: String?, summary: String?, extraMap: String?) {
        // The payload arrives as one raw string here and is posted unparsed, so subscribers of
        // TYPE_NOTIFICATION_OPENED must parse it themselves.
        RxBus.getDefault().post(EventType.TYPE_NOTIFICATION_OPENED, extraMap)
        MessageCenterUnreadStore.refreshDebounced()
    }

    override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: Map<String, String>?) {
        val badgeNumStr = extraMap?.get("AndroidBadgeSetNum")
        // A missing, blank or non-numeric value gives 0: "5" sets the badge to 5, while "abc" or
        // null sets it to 0.
        val badgeNum = if (badgeNumStr.isNullOrBlank()){
            0
        }else{
            badgeNumStr.toIntOrNull()?:0
        }
        if (context!=null){
          PushServiceFactory.getCloudPushService().setBadgeNum(context, badgeNum)
        }
        // Unread sync still runs when context is null and the badge was skipped.
        syncUnreadFromPush(extraMap, null, null)
    }

    /**
     * 收到透传消息，转发为本地广播并同步未读数。
     * @param context 上下文
     * @param message 消息对象
     */
    override fun onMessage(context: Context?, message: CPushMessage?) {
        // With either one null, nothing is broadcast and the unread count is not synced.
        if (context == null || message == null) {
            return
        }
        val intent = Intent(MESSAGE_ACTION).also {
            it.putExtra(MESSAGE_TITLE, message.title)
            it.putExtra(MESSAGE_CONTENT, message.content)
            it.putExtra(MESSAGE_ID, message.messageId)
            it.putExtra(MESSAGE_TRACE_INFO, message.traceInfo)
        }
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(intent)
        // Pass-through messages have no extra map, so their content is read as a JSON payload, and
        // their own id takes precedence over any id inside it.
        syncUnreadFromPush(null, message.content, message.messageId)
    }

    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: Map<String, String>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
        syncUnreadFromPush(extraMap, null, null)
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {

    }

    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {

    }

    private fun syncUnreadFromPush(data: Map<String, String>?, rawPayload: String?, messageId: String?) {
        val msgType = pushValue(data, rawPayload, "type", "notificationType", "messageType")
        // A chat message updates one room's count, any other named type refreshes the feed, and a
        // payload with no type triggers a full refresh.
        if (msgType == "chat-message-new") {
        MessageCenterUnreadStore.handleChatPush(
                pushValue(data, rawPayload, "roomId", "room_id"),
                messageId ?: pushValue(data, rawPayload, "messageId", "message_id")
            )
        } else if (!msgType.isNullOrBlank()) {
            MessageCenterUnreadStore.refreshFeedDebounced()
        } else {
            MessageCenterUnreadStore.refreshDebounced()
        }
    }

    // 先从extra map中取值，取不到再从JSON payload顶层及其"data"对象中查找
    private fun pushValue(data: Map<String, String>?, rawPayload: String?, vararg keys: String): String? {
        // Map keys are tried in argument order and the first non-blank value wins. With keys
        // roomId, room_id and map {room_id=r1}, the result is r1, and the JSON is parsed only when
        // the map yields nothing.
        keys.forEach { key ->
            data?.get(key)?.takeIf { it.isNotBlank() }?.let { return it }
        }
        if (rawPayload.isNullOrBlank()) return null
        return runCatching {
            val json = JsonParser.parseString(rawPayload)
            // Because runCatching is inline, this return exits pushValue directly; a JSON array or
            // primitive gives null, and malformed JSON is caught and also gives null.
            if (!json.isJsonObject) return null
            val obj = json.asJsonObject
            // Only primitive values count, so a number 12 reads as "12" while nested objects and
            // arrays are skipped. Every key is tried at the top level before the "data" object is
            // searched, so {"data":{"room_id":"r1"}} still yields r1.
            fun read(node: JsonObject): String? =
                keys.firstNotNullOfOrNull { key ->
                    node.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }
                }
            read(obj) ?: obj.get("data")?.takeIf { it.isJsonObject }?.asJsonObject?.let(::read)
        }.getOrNull()
    }
}
