/*
 * Drives the task detail hub's product sheet end to end. Before each test, setUp resets StandIn
 * and TaskProductManagerRegistry, signs in and loads the store config; tearDown dismisses any
 * global dialog before signing out. The single test seeds a manifest item for task T202505060002
 * and opens the hub for order O202505060002. It then visits the product's detail activity and
 * comes back, removes the product through the GlobalDialogManager confirmation, and checks both
 * the API and the sheet's empty text.
 */
package com.cyterio.inspectionkit.service

import com.cyterio.inspectionkit.activity.ProductActivity
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.orders.freshTaps
import com.cyterio.inspectionkit.orders.loadStoreConfig
import com.cyterio.inspectionkit.orders.openTaskHub
import com.cyterio.inspectionkit.product.manager.TaskProductManagerRegistry
import com.cyterio.inspectionkit.ui.tapWord
import com.cyterio.inspectionkit.ui.texts
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The task detail hub's product button, which opens the task's manifest in ProductManifestListSheet. */
@RunWith(WeChatSdkRunner::class)
class HubProductSheetTest {

    @Before
    fun setUp() {
        StandIn.reset()
        // The registry is cleared here as well, so each test starts with an empty registry and a
        // reset StandIn.
        TaskProductManagerRegistry.clear()
        signInManager()
        loadStoreConfig()
        freshTaps()
    }

    @After
    fun tearDown() {
        // Dismissing first leaves no dialog in GlobalDialogManager for the next test, even when a
        // test failed before reaching its own dismiss.
        GlobalDialogManager.dismiss()
        signOut()
    }

    @Test
    fun aProductRemovedInTheHubsSheetLeavesTheManifest() {
        // The seeded manifest product, on the task the board opens first.
        StandIn.set("productManifestItems/pm-1", """{"taskNo":"T202505060002"}""")
        val hub = openTaskHub("O202505060002")
        hub.click("产品")
        hub.waitFor("全合成机油 5W-30")
        // the product's 产品详情 shows 返回, which takes the user back to the sheet's list
        hub.click("全合成机油 5W-30")
        // Clicking the product starts ProductActivity from the hub, but Robolectric only records
        // the intent, so the test builds the detail activity from that recorded intent.
        val detail = Robolectric.buildActivity(ProductActivity::class.java, shadowOf(hub.activity()).nextStartedActivity).setup().visible().get()
        hub.waitUntil(what = "产品详情") { "产品详情" in texts(detail.window.decorView) }
        tapWord(detail.window.decorView, "返回")
        // 返回 must finish the detail activity; the hub's sheet is still open behind it and should
        // list the product again.
        assertTrue(detail.isFinishing)
        hub.waitFor("全合成机油 5W-30")
        hub.click("删除产品")
        hub.waitUntil(what = "the remove dialog") { GlobalDialogManager.dialogData?.content == "确定要删除该产品吗？" }
        // The data is kept in a local so its onConfirm can be called after the dialog is
        // dismissed, which acts as pressing the confirm button.
        val dialog = GlobalDialogManager.dialogData!!
        GlobalDialogManager.dismiss()
        dialog.onConfirm("")
        val api = RetrofitClient.getInstance().create(ApiService::class.java)
        // The removal is awaited by polling the manifest API until it returns no items for the
        // task; orEmpty counts a null response as empty.
        hub.waitUntil(what = "the removal at the stand-in") { runBlocking { api.getProductManifest("T202505060002") }.response.orEmpty().isEmpty() }
        hub.waitFor("暂无产品")
    }
}
