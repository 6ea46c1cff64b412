/*
 * Drives ApdmCouponRedemptionController and ApdmDraftReviewController directly, with no screen.
 * Their work runs on a Main-dispatcher scope, which proceeds only while waitUntil idles the main
 * looper. Each test calls load, waits for the state to settle, acts and waits again. It then
 * asserts on the controller's state and, for the draft, on a fresh read from ApdmReviewRepository.
 * StandIn.reset() runs before signing in, so each test starts from the same backend data.
 */
package com.cyterio.inspectionkit.apdm

import android.os.Looper
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.apdm.data.ApdmReviewRepository
import com.cyterio.inspectionkit.apdm.domain.ApdmReviewAction
import com.cyterio.inspectionkit.apdm.ui.coupon.ApdmCouponRedemptionController
import com.cyterio.inspectionkit.apdm.ui.coupon.ApdmRedemptionPhase
import com.cyterio.inspectionkit.apdm.ui.review.ApdmDraftReviewController
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Coupon redemption and draft review, against the backend stand-in (stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner::class)
class ApdmControllersTest {

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others in this shared scope.
     * Dispatchers.Main runs on the Robolectric main looper.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val qr = "https://gateway.example/c?id=cpc_0123456789abcdefghijklmnop&r=tok0123456789abcdefghijklmnopqrstuvwxyz_"

    @Before
    fun signIn() {
        StandIn.reset()
        signInSeededManager()
    }

    /**
     * Unlike the other tests' helpers, this one does not fail on timeout. After 20 seconds it
     * simply returns, and the assertions that follow report whatever state was reached.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun scannedCouponIsReadAndTwoWashesAreRedeemed() {
        val controller = ApdmCouponRedemptionController(scope)
        controller.load(qr)
        waitUntil { controller.state.value.phase == ApdmRedemptionPhase.Ready }
        assertEquals("沪A12345", controller.state.value.coupon!!.licensePlateNo)

        controller.toggle("ci-wash")
        // toggle selects the wash item and setCount asks for 2 of it before redeem.
        controller.setCount("ci-wash", 2)
        controller.redeem()
        waitUntil { controller.state.value.phase == ApdmRedemptionPhase.Done }

        val state = controller.state.value
        // Both redeemed coupon ids come back in one result line. The third wash coupon stays
        // claimable, and redeemedQty becomes 2.
        assertEquals(listOf("cp-wash-1", "cp-wash-2"), state.done!!.lines.single().couponIds)
        val wash = state.coupon!!.items.single { it.itemId == "ci-wash" }
        assertEquals(listOf("cp-wash-3"), wash.claimableCouponIds)
        assertEquals(2, wash.redeemedQty)
    }

    @Test
    fun aCodeThatIsNotACouponQrIsRefusedWithoutReading() {
        val controller = ApdmCouponRedemptionController(scope)
        controller.load("https://gateway.example/c?id=cpc_short&r=x")
        // The refusal happens inside load: with no wait, the phase is still Scan and the error is
        // already set.
        assertEquals(ApdmRedemptionPhase.Scan, controller.state.value.phase)
        assertEquals("二维码无效，请扫描客户的优惠券二维码。", controller.state.value.error)
    }

    @Test
    fun reviewedDraftIsSentAndCannotBeSentTwice() {
        val controller = ApdmDraftReviewController("draft-1", scope)
        controller.load()
        // Waits for either outcome, so a failed load ends the wait at once instead of running out
        // the 20 seconds.
        waitUntil { controller.state.value.detail != null || controller.state.value.failed }
        assertEquals("沪A12345", controller.state.value.detail!!.draft.licensePlateNo)

        // EditSend sends the edited text, which the backend read below must then hold as the
        // draft's text.
        controller.submit(ApdmReviewAction.EditSend, "陈先生您好，保养券月底到期。")
        waitUntil { controller.state.value.completed != null || controller.state.value.failed }
        assertEquals(ApdmReviewAction.EditSend, controller.state.value.completed)

        val after = runBlocking { ApdmReviewRepository().draft("draft-1") }.draft
        assertEquals("sent", after.status)
        assertEquals("陈先生您好，保养券月底到期。", after.text)

        // Read again, the draft is no longer pending, so a second send is refused before any call.
        val again = ApdmDraftReviewController("draft-1", scope)
        again.load()
        waitUntil { again.state.value.detail != null || again.state.value.failed }
        // On a draft no longer pending, submit fails immediately: failed is true without any wait,
        // and completed stays null.
        again.submit(ApdmReviewAction.Send, "")
        assertTrue(again.state.value.failed)
        assertNull(again.state.value.completed)
    }
}
