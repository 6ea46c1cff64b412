/*
 * Tests the rewards overview view model and RewardRepository against StandIn. setUp logs in
 * through ApiService, stores the returned tokens with SPUtil and the user in UserCache, and the
 * later reward calls run after that. The overview test lets the view model load while the main
 * looper is idled, up to a deadline. The other tests call the repository directly, one after
 * clearing the cached user.
 */
package com.cyterio.inspectionkit.service

import android.os.Looper
import com.cyterio.inspectionkit.composeUI.reward.data.RewardRepository
import com.cyterio.inspectionkit.composeUI.reward.viewmodel.RewardOverviewViewModel
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.cyterio.inspectionkit.utils.UserCache
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Rewards overview and transactions, against the backend stand-in (stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner::class)
class RewardAccountTest {

    @Before
    fun signIn() {
        // StandIn is reset before logging in, so the reward totals start from the same data in
        // each test.
        StandIn.reset()
        val data = JsonObject().apply {
            addProperty("type", "password")
            addProperty("userName", "13800000000")
            // The password is sent as its SHA-256 hash, not as plain text.
            addProperty("password", Sha256.getSHA256("your-password"))
        }
        val login = runBlocking {
            RetrofitClient.getInstance().create(ApiService::class.java)
                .login(ParamUtil.get().addParam("data", data).getObject())
        }.response!!
        // A missing refresh-token expiry is stored as 0.
        SPUtil.saveToken(TokenResult(login.token, login.refreshToken, login.refreshTokenExpiresIn ?: 0))
        UserCache.cache.user = login.results.user
    }

    @Test
    fun overviewShowsTheMembersRewardTotalsAndBalance() {
        val viewModel = RewardOverviewViewModel()
        // load runs on its own, so the loop below idles the main looper to run posted work and
        // sleeps 20 ms between checks; it stops at an account, an error, or after 20 seconds.
        viewModel.load()
        val end = System.currentTimeMillis() + 20_000
        while (viewModel.uiState.value.account == null && viewModel.uiState.value.errorMessage == null &&
            System.currentTimeMillis() < end
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val state = viewModel.uiState.value
        // The error is checked first, so a failed load shows up here and not as a null account.
        assertNull(state.errorMessage)
        val account = state.account!!
        assertEquals(1300L, account.balance) // 1500 + 800 in, 1000 withdrawn
        // The total counts only rewards: 1500 plus 800 is 2300, with the withdrawal left out.
        assertEquals(2300L, account.totalReward)
    }

    @Test
    fun transactionsPageNewestFirst() {
        val page = runBlocking { RewardRepository().getTransactions(offset = 1, limit = 5) }
        // Only the ids are compared, in the order the page returns them.
        assertEquals(listOf("2", "1"), page.map { it.id })
    }

    @Test
    fun noSignedInMemberFailsBeforeAnyRequest() {
        // With no cached user, getAccount throws IllegalStateException, which runCatching turns
        // into a value the test can check.
        UserCache.cache.user = null
        val error = runCatching { runBlocking { RewardRepository().getAccount() } }.exceptionOrNull()
        assertTrue(error is IllegalStateException)
    }
}
