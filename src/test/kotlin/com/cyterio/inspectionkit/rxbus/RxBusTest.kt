/*
 * Checks that RxBus queues a post made on a worker thread for a MAIN-mode subscriber, delivers it
 * on the main thread once the looper runs, and delivers nothing after unregister. Listener records
 * each event's what, obj and calling thread, and the final count of one shows that the later post
 * was dropped.
 */
package com.cyterio.inspectionkit.rxbus

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RxBusTest {

    class Listener {
        val received = mutableListOf<Pair<Int, Any?>>()
        val threads = mutableListOf<Thread>()

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: RxBusEvent) {
            received += event.what to event.obj
            threads += Thread.currentThread()
        }
    }

    @Test
    fun postFromWorkerReachesSubscriberOnMainThreadUntilUnregistered() {
        val listener = Listener()
        RxBus.getDefault().register(listener)

        // join() makes sure the post has returned before the empty check, so the empty list shows
        // that delivery is queued and does not come from a race.
        thread { RxBus.getDefault().post(39, "密码错误") }.join()
        assertTrue("delivery waits for the main looper", listener.received.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(39 to "密码错误"), listener.received)
        assertEquals(listOf(Looper.getMainLooper().thread), listener.threads)

        RxBus.getDefault().unregister(listener)
        RxBus.getDefault().post(40)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, listener.received.size)
    }
}
