package com.cyterio.inspectionkit.messages

import com.cyterio.inspectionkit.composeUI.feed.model.usesManualFeedRead
import com.cyterio.inspectionkit.composeUI.feed.repository.FeedRepository
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedNoticeViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel
import com.cyterio.inspectionkit.composeUI.screen.MessageCenterHubScreen
import com.cyterio.inspectionkit.composeUI.screen.MessageCenterUnreadEffect
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Needs the backend stand-in (stubs/backend/start.sh). Each test leaves the seeded threads as it found them. */
@RunWith(RobolectricTestRunner::class)
class MessageCenterTest {
    @Before
    fun login() {
        StandIn.reset()
        signIn()
        MessageCenterUnreadStore.reset()
    }

    @Test
    fun badgeCountsUnreadNoticesAndOpeningAThreadReadsIt() {
        show {
            MessageCenterUnreadEffect("1001:1:1:1")
            MessageCenterHubScreen(currentUser = null, pendingThread = null, onConsumePendingThread = {})
        }
        fun serverTotal() = runBlocking { FeedRepository().unreadCounts() }.total
        waitFor { MessageCenterUnreadStore.state.value.feedUnread == serverTotal() }
        val before = MessageCenterUnreadStore.state.value.feedUnread
        assertTrue(before > 0)

        val notices = FeedNoticeViewModel()
        notices.refresh()
        waitFor { notices.uiState.value.threads.isNotEmpty() && !notices.uiState.value.loading }
        // Threads read by hand (maintenance plans) stay unread when opened.
        val thread = notices.uiState.value.threads.first { it.unreadCount > 0 && !usesManualFeedRead(it.scope) }
        // The archived thread stays out of the message center list.
        assertFalse(notices.uiState.value.threads.any { it.id == "thread-order-old" })

        val detail = FeedThreadDetailViewModel()
        notices.openThread(thread)
        detail.openThread(thread)
        waitFor { detail.uiState.value.messages.isNotEmpty() && serverTotal() == before - thread.unreadCount }
        waitFor { MessageCenterUnreadStore.state.value.feedUnread == before - thread.unreadCount }
        assertEquals(before - thread.unreadCount, MessageCenterUnreadStore.state.value.feedUnread)
        assertEquals(0, runBlocking { FeedRepository().unreadCounts() }.byConversation[thread.id])
    }

    @Test
    fun archivedThreadMovesToTheArchiveAndBack() {
        val notices = FeedNoticeViewModel()
        notices.refresh()
        waitFor { notices.uiState.value.threads.any { it.id == "thread-global-1" } }
        val thread = notices.uiState.value.threads.first { it.id == "thread-global-1" }

        notices.archiveThread(thread)
        val archived = ArchivedFeedViewModel()
        waitFor { runBlocking { FeedRepository().listThreads(archivedOnly = true) }.items.any { it.id == thread.id } }
        archived.refresh()
        waitFor { archived.uiState.value.threads.any { it.id == thread.id } }
        assertTrue(archived.uiState.value.threads.any { it.id == thread.id })

        archived.restore(thread)
        waitFor { runBlocking { FeedRepository().listThreads() }.items.any { it.id == thread.id } }
        assertTrue(runBlocking { FeedRepository().listThreads() }.items.any { it.id == thread.id })
    }

    @Test
    fun pinFlipsOnTheServerAndSortsThreadFirst() {
        val notices = FeedNoticeViewModel()
        notices.refresh()
        waitFor { notices.uiState.value.threads.any { it.id == "thread-global-1" } }
        notices.togglePin(notices.uiState.value.threads.first { it.id == "thread-global-1" })
        waitFor { runBlocking { FeedRepository().listThreads() }.items.first { it.id == "thread-global-1" }.pinned }
        // the list takes the pin from the answer, after the stand-in has stored it
        waitFor { notices.uiState.value.threads.first().let { it.id == "thread-global-1" && it.pinned } }
        assertEquals("thread-global-1", notices.uiState.value.threads.first().id)
        notices.togglePin(notices.uiState.value.threads.first { it.id == "thread-global-1" })
        waitFor { !runBlocking { FeedRepository().listThreads() }.items.first { it.id == "thread-global-1" }.pinned }
    }

    @Test
    fun counts_neverDropBelowZero() {
        MessageCenterUnreadStore.updateFeedUnread(2)
        MessageCenterUnreadStore.decrementFeed(5)
        assertEquals(0, MessageCenterUnreadStore.state.value.feedUnread)
    }
}
