/*
 * Tests BiRepository and BiHomeViewModel directly, with no activity. signIn resets StandIn, logs
 * in through ApiService with a SHA-256-hashed password, and stores the returned tokens and user in
 * SPUtil and UserCache, which the repository calls then depend on. The tests cover the home view
 * model settling on the default dashboard, moving the default mark, and a not-found error for an
 * unknown id.
 */
package com.cyterio.inspectionkit.bi

import android.os.Looper
import com.cyterio.inspectionkit.bi.data.BiApiException
import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.bi.data.isBiNotFound
import com.cyterio.inspectionkit.bi.ui.home.BiEntryState
import com.cyterio.inspectionkit.bi.ui.home.BiHomeViewModel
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** BI home and the dashboard list, against the backend stand-in (stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner::class)
class BiHomeTest {

    @Before
    fun signIn() {
        StandIn.reset()
        // The login body carries the password as its SHA-256 hash; ParamUtil wraps it under
        // "data".
        val data = JsonObject().apply {
            addProperty("type", "password")
            addProperty("userName", "13800000000")
            addProperty("password", Sha256.getSHA256("your-password"))
        }
        val login = runBlocking {
            RetrofitClient.getInstance().create(ApiService::class.java)
                .login(ParamUtil.get().addParam("data", data).getObject())
        }.response!!
        // A missing refreshTokenExpiresIn is stored as 0.
        SPUtil.saveToken(TokenResult(login.token, login.refreshToken, login.refreshTokenExpiresIn ?: 0))
        UserCache.cache.user = login.results.user
    }

    @Test
    fun homeOpensTheDefaultDashboardOnceTheDefaultsExist() {
        val created = runBlocking { BiRepository().createDefaultDashboards() }.dashboards
        // single throws unless exactly one created dashboard is marked default.
        val default = created.single { it.isDefault }
        assertEquals(2, created.size)

        val viewModel = BiHomeViewModel()
        // Polls for up to 20 seconds: each pass runs the main looper's queued tasks, then sleeps
        // 20 ms, until state leaves Loading.
        val end = System.currentTimeMillis() + 20_000
        while (viewModel.state.value == BiEntryState.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If the deadline passes first, the assertion fails showing Loading as the actual state.
        assertEquals(BiEntryState.Ready(default.id), viewModel.state.value)
    }

    @Test
    fun settingAnotherDefaultMovesTheMark() {
        val repository = BiRepository()
        val boards = runBlocking { repository.createDefaultDashboards() }.dashboards
        val other = boards.first { !it.isDefault }
        runBlocking { repository.setDefaultDashboard(other.id) }
        assertEquals(other.id, runBlocking { repository.dashboardEntry() }.dashboardId)
        // Expecting a one-item list of default ids checks the mark moved to other and no second
        // dashboard kept it.
        assertEquals(listOf(other.id), runBlocking { repository.dashboards() }.filter { it.isDefault }.map { it.id })
        // Sets the default to the first dashboard other than other.
        runBlocking { repository.setDefaultDashboard(boards.first { it.id != other.id }.id) }
    }

    @Test
    fun aMissingDashboardIsNotFound() {
        // runCatching turns the thrown exception into a value; exceptionOrNull is null when the
        // call succeeds, which fails the next assertion.
        val error = runCatching { runBlocking { BiRepository().dashboard("no-such-board") } }.exceptionOrNull()
        assertTrue(error is BiApiException)
        // The previous assertion already guarantees error is non-null, so error!! cannot throw
        // here.
        assertTrue(isBiNotFound(error!!))
    }
}
