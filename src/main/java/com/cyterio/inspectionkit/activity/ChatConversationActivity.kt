/*
 * Opens a chat conversation screen from either a bare room id or a message-center thread, passing
 * the thread fields through Intent extras. Both start overloads write the extras. onCreate reads
 * them back, rebuilding a MessageCenterItem when a thread id is present. It then hands the room id
 * and that item to the Compose ChatConversationHost, wiring its navigation callbacks to other
 * activities.
 */
package com.cyterio.inspectionkit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.cyterio.inspectionkit.composeUI.screen.ChatConversationHost
import com.cyterio.inspectionkit.composeUI.screen.openMessageTaskCard
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageThreadKind

class ChatConversationActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_ROOM_ID = "room_id"
        private const val EXTRA_THREAD_ID = "thread_id"
        private const val EXTRA_KIND = "thread_kind"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_AVATAR_URL = "avatar_url"
        private const val EXTRA_PEER_MEMBER_ID = "peer_member_id"
        private const val EXTRA_PEER_USER_ID = "peer_user_id"
        private const val EXTRA_PEER_APP_ID = "peer_app_id"
        private const val EXTRA_PEER_APP_SCOPE = "peer_app_scope"

        /** 已有 roomId 时直接打开会话。 */
        fun start(context: Context, roomId: String) {
            // A blank room id starts nothing and returns silently.
            if (roomId.isBlank()) return
            val intent = Intent(context, ChatConversationActivity::class.java).apply {
                putExtra(EXTRA_ROOM_ID, roomId)
                // Starting an activity from a non-Activity context (such as an application
                // context) requires a new task flag, so it is added only in that case.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** 从消息中心打开：传入 thread 展示标题/头像，需有 roomId 或 peerPlatformUserId。 */
        fun start(context: Context, thread: MessageCenterItem) {
            // A thread with a blank room id is still opened when it has a peer platform user id,
            // so the conversation can be located through the peer instead.
            if (thread.roomId.isBlank() && thread.peerPlatformUserId.isNullOrBlank()) return
            val intent = Intent(context, ChatConversationActivity::class.java).apply {
                putExtra(EXTRA_ROOM_ID, thread.roomId)
                putExtra(EXTRA_THREAD_ID, thread.threadId)
                putExtra(EXTRA_KIND, thread.kind.name)
                putExtra(EXTRA_TITLE, thread.title)
                putExtra(EXTRA_AVATAR_URL, thread.avatarUrl)
                // The member id is an Int extra that cannot hold null, so it is written only when
                // present; toMessageCenterItem uses hasExtra to restore null.
                thread.peerMemberId?.let { putExtra(EXTRA_PEER_MEMBER_ID, it) }
                putExtra(EXTRA_PEER_USER_ID, thread.peerPlatformUserId)
                putExtra(EXTRA_PEER_APP_ID, thread.peerAppId)
                putExtra(EXTRA_PEER_APP_SCOPE, thread.peerAppScope)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A blank room id is normalised to null so the host sees a single "no room" state.
        val roomId = intent.getStringExtra(EXTRA_ROOM_ID)?.takeIf { it.isNotBlank() }
        val meta = intent.toMessageCenterItem()
        // Finishes immediately when there is neither a usable room id nor thread metadata, since
        // the host would have nothing to load.
        if (roomId.isNullOrBlank() && meta == null) {
            finish()
            return
        }
        setContent {
            ChatConversationHost(
                roomId = roomId,
                initialThread = meta,
                onBack = { finish() },
                onOpenLead = { leadId ->
                    MainActivity.openAiPage(this@ChatConversationActivity, "lead_detail", leadId)
                },
                onOpenServiceRecord = { ServiceRecordActivity.startActivity(this@ChatConversationActivity, it) },
                onOpenTaskCard = { openMessageTaskCard(this@ChatConversationActivity, it) },
            )
        }
    }

    private fun Intent.toMessageCenterItem(): MessageCenterItem? {
        // The room-id-only start never writes a thread id, so launches from that overload produce
        // no metadata here.
        val thread = getStringExtra(EXTRA_THREAD_ID) ?: return null
        val title = getStringExtra(EXTRA_TITLE).orEmpty().ifBlank { "会话" }
        val roomId = getStringExtra(EXTRA_ROOM_ID).orEmpty()
        // An unknown or renamed kind name makes valueOf throw; runCatching turns that into a
        // fallback to Private instead of a crash.
        val kind = getStringExtra(EXTRA_KIND)
            ?.let { runCatching { MessageThreadKind.valueOf(it) }.getOrNull() }
            ?: MessageThreadKind.Private
        return MessageCenterItem(
            threadId = thread,
            roomId = roomId,
            kind = kind,
            title = title,
            subtitle = "",
            timeText = "",
            avatarText = title.take(1),
            avatarUrl = getStringExtra(EXTRA_AVATAR_URL),
            peerMemberId = if (hasExtra(EXTRA_PEER_MEMBER_ID)) {
                // The default 0 is never returned by this call, because the branch runs only when
                // the extra exists.
                getIntExtra(EXTRA_PEER_MEMBER_ID, 0)
            } else {
                null
            },
            peerPlatformUserId = getStringExtra(EXTRA_PEER_USER_ID),
            peerAppId = getStringExtra(EXTRA_PEER_APP_ID),
            peerAppScope = getStringExtra(EXTRA_PEER_APP_SCOPE),
        )
    }
}
