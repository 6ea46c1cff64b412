/*
 * Drives QuotationComposeActivity under Robolectric from a signed-in start. Each test starts the
 * screen from an intent captured from a host (the task hub or a bare Activity) and wraps it in a
 * ComposeProbe whose close callback pauses, stops and destroys the controller. The test then
 * clicks and types by visible text and reads the form back through ApiService.getQuotationForm to
 * check what the server holds. setUp resets StandIn and signs in before any screen opens, and
 * tearDown dismisses any global dialog and signs out, so no dialog or session carries into the
 * next test. Every assertion on the screen follows a waitFor or waitUntil on the state it checks.
 */
package com.cyterio.inspectionkit.service

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.quotation.ui.QuotationComposeActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.orders.freshTaps
import com.cyterio.inspectionkit.orders.loadStoreConfig
import com.cyterio.inspectionkit.orders.openTaskHub
import com.cyterio.inspectionkit.ui.idleUntil
import com.cyterio.inspectionkit.ui.texts
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The Compose quotation (QuotationComposeActivity), opened as the work-order hub and the service
 * record page open it, against the backend stand-in's quotation forms.
 */
@RunWith(WeChatSdkRunner::class)
class QuotationComposeTest {

    @Before
    fun setUp() {
        // Reset comes first so each test starts from the same StandIn data: the first test saves a
        // form for the task it expects to have none, and without this a later run would find that
        // form already there.
        StandIn.reset()
        signInManager()
        loadStoreConfig()
        freshTaps()
    }

    @After
    fun tearDown() {
        // GlobalDialogManager is reached statically, so a confirm dialog left open by a failed
        // test would still be showing in the next one; it is dismissed before signing out.
        GlobalDialogManager.dismiss()
        freshTaps()
        signOut()
    }

    /**
     * A new ApiService is built from the shared RetrofitClient on each call; the tests use it to
     * read the form as the server holds it, apart from what the screen shows.
     */
    private fun api() = RetrofitClient.getInstance().create(ApiService::class.java)

    /**
     * Forces a measure and layout at a fixed 1080 by 1920 and returns the same view so it can be
     * used with let; nothing draws a frame on its own here, so the picker's rows are laid out
     * before their text is searched.
     */
    private fun laidOut(view: View): View = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun theHubsQuotationButtonBuildsAQuotationFromTheTemplateAndSavesIt() {
        // A main task offers the quotation on its hub.
        StandIn.set("orders/2", """{"isMainTask": true}""")
        // Only a main task offers the quotation on its hub, which is why the order record is set
        // to isMainTask just before this.
        val hub = openTaskHub("O202505060002")
        hub.click("维修报价")
        // The intent the hub started is replayed into a new controller, so the screen gets exactly
        // the extras the hub passes; setup runs the lifecycle to resumed, and visible attaches the
        // window the Compose content draws in.
        val controller = Robolectric.buildActivity(QuotationComposeActivity::class.java, shadowOf(hub.activity()).nextStartedActivity)
            .setup().visible()
        val activity = controller.get()
        // Closed at the end, so no composition waits for a frame in the next test.
        val quotation = ComposeProbe(activity) { controller.pause().stop().destroy() }
        // The task has no quotation yet: the empty form offers the subject picker.
        quotation.waitFor("添加报价项目")
        // This opens the classic template picker as a fragment tagged quotationTemplate, outside
        // the Compose tree, so the test looks it up through the fragment manager.
        quotation.click("添加报价项目")
        var picker: View? = null
        // The fragment may not exist yet, so it is looked up by tag on every check; the wait ends
        // only once its laid-out view shows the subject to pick.
        quotation.waitUntil(what = "the subject picker") {
            picker = activity.supportFragmentManager.findFragmentByTag("quotationTemplate")?.view?.let(::laidOut)
            picker?.let { texts(it).contains("更换空气滤芯") } == true
        }
        // A depth-first search that returns the first TextView whose whole text matches exactly,
        // or null when no view in the tree matches.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == "更换空气滤芯") v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The name's parent is the subject's row, and the checkAll in that row selects this
        // subject and no other.
        val name = find(picker!!)!!
        (name.parent as View).findViewById<View>(R.id.checkAll).performClick()
        // The picker is laid out again on each check, so the count read is the one shown after the
        // click, and the pick is confirmed only once it reads 1.
        quotation.waitUntil(what = "the pick") { laidOut(picker!!).findViewById<TextView>(R.id.selectNumber).text == "1" }
        // Confirming hands the picked subjects back to the Compose form, which then lists them
        // under a numbered heading.
        picker!!.findViewById<View>(R.id.confirmBtn).performClick()

        // The picked subject is listed with its construction item; saving stores it at the stand-in.
        quotation.waitFor("1.更换空气滤芯")
        // Saving goes to the server, so the result is checked there and not on screen.
        quotation.click("保存")
        var saved: com.cyterio.inspectionkit.model.QuotationForm? = null
        // The response stays null while the server has no form for this task, so the loop ends as
        // soon as the save has reached it.
        quotation.waitUntil(what = "the saved form") {
            saved = runBlocking { api().getQuotationForm("T202505060002") }.response
            saved != null
        }
        // Fees are held in cents: 30.00 plus 60.00 is 90.00, stored as 9000.
        assertEquals(listOf("更换空气滤芯"), saved!!.subjects!!.map { it.name })
        assertEquals(9000, saved!!.computedTotalFee) // 30.00 labour + 60.00 filter
        // close runs the callback given to ComposeProbe, destroying the activity so no composition
        // is left waiting for a frame.
        quotation.close()
    }

    @Test
    fun confirmingTheQuotationOpensTheSettlementWhosePrintIsShared() {
        // A bare Activity stands as the host, as the service record page would start the screen,
        // and the started intent is taken from its shadow.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        QuotationComposeActivity.startActivity(host, "T202505060001", "O202505060001", 0)
        val controller = Robolectric.buildActivity(QuotationComposeActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().visible()
        val activity = controller.get()
        val quotation = ComposeProbe(activity) { controller.pause().stop().destroy() }
        quotation.waitFor("1.更换机油")
        // 80.00 labour + 300.00 discounted oil
        assertTrue(quotation.has("合计: ￥380.00"))

        // The confirm dialog is shown through GlobalDialogManager, not inside the Compose tree, so
        // the test waits on its dialogData title.
        quotation.click("确认报价")
        quotation.waitUntil(what = "the confirm dialog") { GlobalDialogManager.dialogData?.title == "确认报价" }
        // The dialog data is kept before dismissing, then onConfirm is called directly with empty
        // input, which has the same effect as pressing confirm.
        val dialog = GlobalDialogManager.dialogData!!
        GlobalDialogManager.dismiss()
        dialog.onConfirm("")

        // The stand-in confirms the form and the settlement made from it is shown.
        quotation.waitFor("维修结算单")
        quotation.waitFor("全合成机油 4L")
        assertTrue(quotation.has("￥380.00"))
        // The server's form status shows the confirm reached the server, not just the settlement
        // screen.
        assertEquals("confirmed", runBlocking { api().getQuotationForm("T202505060001") }.response!!.status)

        // Printing downloads the settlement PDF and hands it to a share chooser.
        quotation.click("打印结算单")
        // nextStartedActivity pops one intent at a time and returns null once none are left, which
        // ends the sequence; each check drains all of them into started, so an intent popped on an
        // earlier check is not lost.
        val started = mutableListOf<Intent>()
        quotation.waitUntil(what = "the share chooser") {
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { started += it }
            started.any { it.action == Intent.ACTION_CHOOSER }
        }
        // The chooser carries the real share intent in EXTRA_INTENT, and that inner intent's type
        // is the one checked.
        val share = started.first { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", share.type)
        quotation.close()
    }

    @Test
    fun leavingAnEditedQuotationKeepsItsDraftWhichIsOfferedBackOnReturn() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Each call starts a new screen from the same host and returns it with its probe, so the
        // test can leave one screen and come back to another.
        fun open(): Pair<QuotationComposeActivity, ComposeProbe> {
            QuotationComposeActivity.startActivity(host, "T202505060001", "O202505060001", 0)
            val controller = Robolectric.buildActivity(QuotationComposeActivity::class.java, shadowOf(host).nextStartedActivity)
                .setup().visible()
            return controller.get() to ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        }
        // Waits for a dialog with this exact title, since takeIf skips any other one, then
        // dismisses it and confirms with the given choice; the empty default is a plain confirm.
        fun answer(title: String, choice: String = "") {
            var dialog: com.cyterio.inspectionkit.composeUI.comm.DialogData? = null
            idleUntil { dialog = GlobalDialogManager.dialogData?.takeIf { it.title == title }; dialog != null }
            GlobalDialogManager.dismiss()
            dialog!!.onConfirm(choice)
        }
        val (first, quotation) = open()
        quotation.waitFor("1.更换机油")
        // Removing the subject leaves an unsaved draft; back asks, and leaving keeps the draft.
        quotation.click("删除")
        // Deleting asks first, and the subject goes only once the delete is confirmed.
        answer("确认删除")
        quotation.waitFor("未保存")
        // Back is sent through the dispatcher, so the screen's own back handling runs and asks
        // about the unsaved change instead of closing at once.
        first.onBackPressedDispatcher.onBackPressed()
        // The 直接返回 choice leaves without saving; the test then checks that the screen finishes.
        answer("当前报价单已修改", "直接返回")
        quotation.waitUntil(what = "the screen to close") { first.isFinishing }
        quotation.close()

        // The server's form is unchanged; reopening offers the draft, and restoring shows it.
        val (_, again) = open()
        // The second screen finds the kept draft and offers to restore it; confirming restores it.
        answer("恢复报价草稿")
        // The draft holds the form with its only subject removed, so the restored form shows the
        // empty-list text and stays marked as unsaved.
        again.waitFor("暂无报价项目")
        assertTrue(again.has("未保存"))
        // The server still lists the subject that was removed, so leaving kept the draft locally
        // and saved nothing.
        assertEquals(listOf("更换机油"), runBlocking { api().getQuotationForm("T202505060001") }.response!!.subjects!!.map { it.name })
        again.close()
    }

    /** The construction and material editor sheets: an item and a material added through them are saved with the form. */
    @Test
    fun anItemAndAMaterialAddedThroughTheirSheetsAreSaved() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        QuotationComposeActivity.startActivity(host, "T202505060001", "O202505060001", 0)
        val controller = Robolectric.buildActivity(QuotationComposeActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().visible()
        val quotation = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        quotation.waitFor("1.更换机油")

        quotation.click("添加施工项目")
        // The field's placeholder text is how type() finds it, so the sheet is open once the
        // placeholder shows.
        quotation.waitFor("例如: 更换机油及机滤")
        quotation.type("例如: 更换机油及机滤", "更换机滤工时")
        // A labour fee of 20 is saved as 2000 cents.
        quotation.type("工时费", "20")
        quotation.click("确定")
        // Both parts matter: the sheet's field label is gone, so the sheet has closed, and the new
        // item is listed on the form.
        quotation.waitUntil(what = "the construction sheet to close") { !quotation.has("施工项目名称") && quotation.has("更换机滤工时") }

        // The first item's material sheet.
        quotation.click("添加配件")
        quotation.waitFor("例如: 火花塞")
        quotation.type("例如: 火花塞", "机油滤清器")
        // A price of 45 is saved as 4500 cents.
        quotation.type("配件原价", "45")
        quotation.click("确定")
        quotation.waitUntil(what = "the material sheet to close") { !quotation.has("配件名称") && quotation.has("机油滤清器") }

        quotation.click("保存")
        var items: List<com.cyterio.inspectionkit.model.QuotationConstructionItem> = emptyList()
        quotation.waitUntil(what = "the saved items") {
            // single() also checks that adding an item and a material did not add a subject; the
            // seeded item plus the new one make two items.
            items = runBlocking { api().getQuotationForm("T202505060001") }.response!!.subjects!!.single().items.orEmpty()
            items.size == 2
        }
        // The seeded item's 80.00 is stored as 8000 cents, and the typed 20 as 2000.
        assertEquals(listOf("更换机油工时" to 8000, "更换机滤工时" to 2000), items.map { it.name to it.price })
        // The new material is added after the seeded oil, on the first item.
        assertEquals(listOf("全合成机油 4L", "机油滤清器"), items[0].materials!!.map { it.name })
        assertEquals(4500, items[0].materials!![1].price)
        // Once the save succeeds, the unsaved marker is cleared from the screen.
        quotation.waitUntil(what = "the saved state") { !quotation.has("未保存") }
        quotation.close()
    }

    /** A construction item whose labour fee is left blank is saved at no charge. */
    @Test
    fun aConstructionItemWithABlankLabourFeeIsSaved() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        QuotationComposeActivity.startActivity(host, "T202505060001", "O202505060001", 0)
        val controller = Robolectric.buildActivity(QuotationComposeActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().visible()
        val quotation = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        quotation.waitFor("1.更换机油")

        quotation.click("添加施工项目")
        quotation.waitFor("例如: 更换机油及机滤")
        quotation.type("例如: 更换机油及机滤", "检查底盘")
        // The sheet is confirmed with only a name, leaving the labour fee field untouched.
        quotation.click("确定")
        quotation.waitUntil(what = "the construction sheet to close") { !quotation.has("施工项目名称") && quotation.has("检查底盘") }

        quotation.click("保存")
        var items: List<com.cyterio.inspectionkit.model.QuotationConstructionItem> = emptyList()
        quotation.waitUntil(what = "the saved items") {
            items = runBlocking { api().getQuotationForm("T202505060001") }.response!!.subjects!!.single().items.orEmpty()
            items.size == 2
        }
        // The blank fee is stored as 0 cents, and the seeded item keeps its 8000.
        assertEquals(listOf("更换机油工时" to 8000, "检查底盘" to 0), items.map { it.name to it.price })
        quotation.close()
    }
}
