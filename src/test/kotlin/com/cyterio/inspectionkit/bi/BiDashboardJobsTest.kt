/*
 * Exercises the jobs reached from the seeded manager's default dashboard under Robolectric. These
 * are the card page and the card editor, ranges, filters, new cards, sharing, export, palettes and
 * revisions, the assistant's proposed changes, and the dataset library. Setup resets StandIn,
 * signs in, and creates the default dashboards through BiRepository to learn the default board's
 * id. It then opens that board from the drawer and the AI home. Tests act through ComposeProbe and
 * then read BiRepository back, so each test checks both the screen and the stored state. shows
 * lays out the compose roots before each search, and settle waits until the text stops changing.
 */
package com.cyterio.inspectionkit.bi

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.bi.domain.BiApplyOpsRequest
import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.BiDatasetSection
import com.cyterio.inspectionkit.bi.domain.BiDatasetVisibility
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiDashboardOp
import com.cyterio.inspectionkit.bi.domain.BiDatasetDetail
import com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility
import com.cyterio.inspectionkit.bi.domain.BiDimensionRef
import com.cyterio.inspectionkit.bi.domain.BiMeasureRef
import com.cyterio.inspectionkit.bi.domain.BiNamedKey
import com.cyterio.inspectionkit.bi.domain.BiQuerySpec
import com.cyterio.inspectionkit.bi.domain.BiFilterOp
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain
import com.cyterio.inspectionkit.bi.domain.BiTimeRange
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.ui.dashboard.biPageContext
import com.cyterio.inspectionkit.bi.ui.dashboard.kBiConflictText
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.toList
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The seeded manager's uploaded dataset (配件采购表). */
internal const val OWN_DATASET = "bids_00000000000000000000000001"

/** The jobs reached from the default dashboard (AI home → 经营分析): a card's page, sharing, export, the dataset library. */
@RunWith(RobolectricTestRunner::class)
class BiDashboardJobsTest {
    /**
     * Kept beside the probe because shows walks this activity's decor view to reach its compose
     * roots.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var screen: ComposeProbe
    /**
     * Id of the board that createDefaultDashboards marks isDefault; the stored-state checks read
     * this board.
     */
    private lateinit var boardId: String

    @Before
    fun open() {
        StandIn.reset()
        signInSeededManager()
        // first throws if none of the returned dashboards is marked default, which stops every
        // test in setup.
        boardId = runBlocking { BiRepository().createDefaultDashboards() }.dashboards.first { it.isDefault }.id
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        // The close lambda pauses, stops and destroys the activity when @After closes the probe.
        screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        screen.waitFor("工作台菜单")
        screen.click("工作台菜单")
        screen.waitFor("知车AI")
        screen.click("知车AI")
        screen.waitFor("经营分析")
        screen.click("经营分析")
        // Waiting on the default board's title makes every test start with that board shown.
        screen.waitFor("示例汽服·城东店经营概览")
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    /** Idles until the screen's texts stay the same for a few rounds. */
    private fun settle() {
        var last = emptyList<String>()
        var same = 0
        // Each poll gathers every node's texts in order. same counts consecutive identical polls
        // and drops to 0 on any change, so the wait ends after five unchanged reads in a row.
        // Example: polls showing A, B, B, B, B, B, B give same 0, 0, 1, 2, 3, 4, 5, and the
        // seventh poll ends it.
        screen.waitUntil(what = "the screen settled") {
            val now = screen.nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            same = if (now == last) same + 1 else 0
            last = now
            same >= 5
        }
    }

    /**
     * Counts nodes holding text as an exact whole text, not as a substring; used to see a second
     * node with the same label appear after a tap.
     */
    private fun count(text: String): Int =
        screen.nodes().count { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** Lays the compose views out, so the parts composed at measure time show too. */
    private fun shows(text: String): Boolean {
        // Collects every ViewRootForTest in the view tree, depth first; a view that is itself a
        // root is not searched further.
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Forces measure and layout on each compose root, so content composed during measure is in
        // the semantics tree before has searches it.
        roots(controller.get().window.decorView).forEach { it.measureAndLayoutForTest() }
        return screen.has(text)
    }

    @Test
    fun aCardOpensItsPageWithChartAndTable() {
        screen.waitFor("打开图表 每日工单")
        screen.click("打开图表 每日工单")
        screen.waitFor("每日工单")
        // Under the chart, the full data table of the card's rows.
        screen.waitUntil(what = "the data table") { shows("数据表") }
        // The table's column header shows that the card's rows were read into the data table.
        screen.waitUntil(what = "the orders column") { shows("完工数") }
    }

    @Test
    fun aCardIsRenamedInItsEditor() {
        screen.waitFor("打开图表 工单数")
        screen.click("打开图表 工单数")
        screen.waitUntil(what = "the config button") { shows("配置") }
        screen.click("配置")
        screen.waitUntil(what = "the editor") { shows("卡片标题") }
        screen.type("卡片标题", "本期工单")
        screen.click("保存")
        // The save is proven by polling the stored dashboard, not the screen: a card must carry
        // the new title in BiRepository.
        screen.waitUntil(what = "the stored title") {
            runBlocking { BiRepository().dashboard(boardId) }.cards.any { it.title == "本期工单" }
        }
    }

    /** A chart saved from its editor asks its data under the editor's own keys; the stand-in sums them from its facts. */
    @Test
    fun aChartSavedFromItsEditorStillShowsItsData() {
        screen.waitFor("打开图表 每日工单")
        screen.click("打开图表 每日工单")
        screen.waitUntil(what = "the config button") { shows("配置") }
        screen.click("配置")
        screen.waitUntil(what = "the editor") { shows("卡片标题") }
        screen.type("卡片标题", "每日完工")
        screen.click("保存")
        screen.waitUntil(what = "the stored card") {
            runBlocking { BiRepository().dashboard(boardId) }.cards.any { it.title == "每日完工" }
        }
        // The page redraws with the saved card's query. settle lets that finish before the check
        // below, since asserting absence too early would pass before the data arrived.
        screen.waitUntil(what = "the data table") { shows("数据表") }
        settle()
        assertFalse(shows("这张图表的数据不完整，请重新提问生成。"))
    }

    @Test
    fun aCardsOwnTimeRangeIsSavedFromItsEditor() {
        screen.waitFor("打开图表 工单数")
        screen.click("打开图表 工单数")
        screen.waitUntil(what = "the config button") { shows("配置") }
        screen.click("配置")
        screen.waitUntil(what = "the editor's range") { shows("最近数量") }
        screen.type("最近数量", "30")
        screen.click("保存")
        screen.waitUntil(what = "the stored range") {
            // Typing 30 into 最近数量 must store a rolling range of 30 days in the card's own spec;
            // single fails unless exactly one card has this title.
            val card = runBlocking { BiRepository().dashboard(boardId) }.cards.single { it.title == "工单数" }
            (card.spec as BiCardQuery.Single).spec.timeRange == BiTimeRange.Rolling(BiTimeGrain.Day, 30, true)
        }
    }

    @Test
    fun aFilterAddedInTheEditorIsSavedWithTheCard() {
        screen.waitFor("打开图表 工单数")
        screen.click("打开图表 工单数")
        screen.waitUntil(what = "the config button") { shows("配置") }
        screen.click("配置")
        screen.waitUntil(what = "the filter's fields") { shows("筛选") }
        // The filter's field chip comes after the measure chip of the same name.
        screen.nodes().last { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "完工数" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        screen.waitFor("不小于")
        screen.click("不小于")
        screen.type("筛选值", "3")
        screen.click("添加")
        screen.click("保存")
        screen.waitUntil(what = "the stored filter") {
            val card = runBlocking { BiRepository().dashboard(boardId) }.cards.single { it.title == "工单数" }
            (card.spec as BiCardQuery.Single).spec.filters.map { it.field to it.op } == listOf("finished" to BiFilterOp.Gte)
        }
    }

    @Test
    fun aCardEditOnAStaleRevisionIsRefusedAndTheEditorStaysOpen() {
        screen.waitFor("打开图表 工单数")
        screen.click("打开图表 工单数")
        screen.waitUntil(what = "the config button") { shows("配置") }
        screen.click("配置")
        screen.waitUntil(what = "the editor") { shows("卡片标题") }
        // Someone else changes the dashboard while the editor is open.
        val repository = BiRepository()
        // Applies a rename at the board's current revision while the editor is open, so the
        // editor's later save carries an older revision than the stored one.
        runBlocking {
            val board = repository.dashboard(boardId)
            repository.applyDashboardOps(boardId, BiApplyOpsRequest(board.revision, listOf(BiDashboardOp.RenameDashboard(name = "改过的看板"))))
        }
        screen.type("卡片标题", "本期工单")
        screen.click("保存")
        // kBiConflictText is the app's own conflict message, so this wait follows its wording.
        screen.waitUntil(what = "the conflict notice") { shows(kBiConflictText) }
        // The refused save must keep the editor open with its title field and must leave no card
        // under the new title.
        assertTrue(shows("卡片标题"))
        assertTrue(runBlocking { repository.dashboard(boardId) }.cards.none { it.title == "本期工单" })
    }

    @Test
    fun aNewCardIsMadeFromAnUploadedDataset() {
        screen.click("更多")
        screen.waitFor("新建图表")
        screen.click("新建图表")
        screen.waitUntil(what = "the member's upload") { shows("配件采购表") }
        screen.click("配件采购表")
        screen.waitUntil(what = "its measures") { shows("数量") }
        // A chip keeps the query it was drawn with, so each tap waits for the editor's redraw after the last one.
        settle()
        screen.click("数量")
        screen.waitUntil(what = "the measure chosen") { !shows("至少选择一个指标") }
        settle()
        // 配件 already shows before the tap, so choosing it as a dimension is seen as the count of
        // nodes with this text rising above this figure.
        val dimensionsShown = count("配件")
        screen.click("配件")
        screen.waitUntil(what = "the dimension chosen") { count("配件") > dimensionsShown }
        settle()
        screen.type("卡片标题", "配件用量")
        screen.click("保存")
        screen.waitUntil(what = "the new card") { shows("打开图表 配件用量") }
        val card = runBlocking { BiRepository().dashboard(boardId) }.cards.single { it.title == "配件用量" }
        // The new card's query must point at the uploaded dataset chosen in the picker.
        assertEquals(BiDatasetRef.Upload(OWN_DATASET), (card.spec as BiCardQuery.Single).spec.dataset)
    }

    @Test
    fun aCustomRollingRangeReloadsTheCards() {
        // Waiting for the default range's figure first makes sure the cards have loaded before the
        // range changes.
        screen.waitUntil(what = "the 7-day orders") { shows("61") }
        screen.click("自定义")
        screen.waitUntil(what = "the range panel") { shows("最近数量") }
        screen.type("最近数量", "30")
        screen.click("完成")
        // The seed's facts of the last 30 days hold 118 orders.
        screen.waitUntil(what = "the 30-day orders") { shows("118") }
    }

    @Test
    fun askingAiOpensTheDashboardsChatPanel() {
        screen.click("更多")
        screen.waitFor("问 AI")
        screen.click("问 AI")
        screen.waitUntil(what = "the dashboard assistant") { shows("想怎么调整这个看板？") }
    }

    /** The dashboard assistant's last answer carries the BI card [widget] with [payload] (the stand-in has no model); its panel opens. */
    private fun assistantAnswers(widget: String, payload: String) {
        val ai = AiAssistantRepository()
        // Uses the session bound to this board's page context and asks in it, so the answer lands
        // in the conversation that the dashboard's panel opens.
        val session = runBlocking { ai.getSessionForPage(pageContext = biPageContext(boardId)) }.id
        runBlocking { ai.askStream("调整一下看板", pageContext = biPageContext(boardId), sessionId = session).toList() }
        // The last message, the assistant's reply, is overwritten with a fenced block named by
        // widget, as in the chat-card tests.
        val answer = runBlocking { ai.listSessionMessages(session) }.messages.last()
        StandIn.set("aiMessages/${answer.id}", JsonObject().apply { addProperty("content", "好的：\n```$widget\n$payload\n```\n") }.toString())
        screen.click("更多")
        screen.waitFor("问 AI")
        screen.click("问 AI")
    }

    /** The assistant proposes (as a pending change set on the current revision) to rename the dashboard; its card shows in the panel. */
    private fun assistantProposesARename() {
        val revision = runBlocking { BiRepository().dashboard(boardId) }.revision
        // A fixed change-set id, which the stored change set is keyed by and the card's payload
        // names.
        val id = "bichg_" + "0".repeat(25) + "1"
        val now = java.time.OffsetDateTime.now()
        // The change set is pending, based on the board's current revision and set to expire a day
        // from now, so the card can still offer 应用 and 放弃.
        StandIn.set("biChangeSets", """{"$id":{"dashboardId":"$boardId","baseRevision":$revision,"summary":"看板改个名",
            "ops":[{"op":"rename_dashboard","name":"城东店周报"}],"status":"pending","createdBy":1,
            "createdAt":"$now","expiresAt":"${now.plusDays(1)}"}}""")
        assistantAnswers("bi_dashboard_changes", "{\"changeSetId\":\"$id\"}")
        screen.waitUntil(what = "the proposed rename") { shows("看板改名为「城东店周报」") }
    }

    @Test
    fun theAssistantsProposedChangesAreAppliedAndUndoneFromTheToast() {
        assistantProposesARename()
        screen.click("应用")
        screen.waitUntil(what = "the applied notice") { shows("这些修改已应用到看板。") }
        assertEquals("城东店周报", runBlocking { BiRepository().dashboard(boardId) }.name)
        screen.waitUntil(what = "the dashboard's toast") { shows("已按 AI 的建议修改看板") }
        // The toast's undo goes back through the chat.
        screen.click("撤销")
        // The undo is checked in storage, by the board's name returning to its seeded title.
        screen.waitUntil(what = "the rename undone") { runBlocking { BiRepository().dashboard(boardId) }.name == "示例汽服·城东店经营概览" }
    }

    @Test
    fun discardedChangesLeaveTheDashboardAsItWas() {
        assistantProposesARename()
        screen.click("放弃")
        screen.waitUntil(what = "the discarded notice") { shows("这些修改已放弃。") }
        // Discarding must leave the stored name as seeded, unlike the applied case above.
        assertEquals("示例汽服·城东店经营概览", runBlocking { BiRepository().dashboard(boardId) }.name)
    }

    @Test
    fun aChartTheAssistantAnsweredIsAddedToTheDashboard() {
        // The same table of qty per part over the seeded upload as in the chat-card tests, here
        // answered by the dashboard's assistant.
        val spec = BiQuerySpec(BiDatasetRef.Upload(OWN_DATASET), listOf(BiMeasureRef.Field("qty")), listOf(BiDimensionRef("part")), emptyList(), sort = emptyList())
        val draftId = runBlocking {
            BiRepository().createDraft(BiCardQuery.Single(spec), BiVizSpec.Table(listOf(BiNamedKey("part", "配件"), BiNamedKey("qty", "数量"))), "配件用量")
        }
        assistantAnswers("bi_visualization", "{\"draftId\":\"$draftId\"}")
        screen.waitUntil(what = "the answer's chart") { shows("加到看板") }
        screen.click("加到看板")
        screen.waitUntil(what = "the chart placed") { shows("已加到") }
        // Adding from the answer must store a card with the draft's title on this board.
        assertTrue(runBlocking { BiRepository().dashboard(boardId) }.cards.any { it.title == "配件用量" })
    }

    @Test
    fun aDatasetOpensWithItsPreviewAndIsRenamed() {
        // a card of the default dashboard reads the dataset
        val spec = BiQuerySpec(BiDatasetRef.Upload(OWN_DATASET), listOf(BiMeasureRef.Field("qty")), listOf(BiDimensionRef("part")), emptyList(), sort = emptyList())
        // Adds a card reading OWN_DATASET to the default board, so the library can show the
        // dataset as used on 1 dashboard with 1 chart. The block returns the board as read before
        // the op; only its name is used later.
        val board = runBlocking {
            val repository = BiRepository()
            val draftId = repository.createDraft(BiCardQuery.Single(spec), BiVizSpec.Table(listOf(BiNamedKey("part"), BiNamedKey("qty"))), "配件用量")
            val board = repository.dashboard(boardId)
            repository.applyDashboardOps(boardId, BiApplyOpsRequest(board.revision, listOf(BiDashboardOp.AddCard(draftId))))
            board
        }
        screen.click("切换看板")
        screen.waitFor("管理全部看板")
        screen.click("管理全部看板")
        screen.waitFor("我的数据")
        screen.click("我的数据")
        screen.waitUntil(what = "the member's upload") { shows("打开数据 配件采购表") }
        screen.waitUntil(what = "its use in the list") { shows("用在 1 个看板（1 张图表）") }
        screen.click("打开数据 配件采购表")
        screen.waitUntil(what = "the preview rows") { shows("机油滤芯") }
        screen.waitUntil(what = "the dashboard using it") {
            // Matches a node whose texts are exactly the board's name followed by 1 张图表, the entry
            // for the board that uses this dataset.
            screen.nodes().any { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } == listOf(board.name, "1 张图表") }
        }
        screen.click("编辑名称和说明")
        screen.waitUntil(what = "the edit panel") { shows("数据名称") }
        screen.type("数据名称", "配件采购明细")
        screen.click("保存")
        screen.waitUntil(what = "the stored name") {
            (runBlocking { BiRepository().dataset(OWN_DATASET) } as BiDatasetDetail.Uploaded).dataset.name == "配件采购明细"
        }
    }

    @Test
    fun theOwnerSharesTheDashboardWithAMemberAndTheStore() {
        screen.click("更多")
        screen.waitFor("分享")
        screen.click("分享")
        screen.waitUntil(what = "the member picker") { shows("添加 李顾问") }
        screen.click("添加 李顾问")
        screen.click("门店可见")
        screen.click("保存")
        screen.waitFor("确认共享")
        screen.click("确认共享")
        screen.waitUntil(what = "the stored grant") {
            // The stored grants must be exactly one, for member id 2, after adding the member in
            // the picker.
            runBlocking { BiRepository().dashboardGrants(boardId) }.map { it.memberId } == listOf(2L)
        }
        // 门店可见 must also have set the board's visibility to Store.
        assertEquals(BiDashboardVisibility.Store, runBlocking { BiRepository().dashboard(boardId) }.visibility)
    }

    @Test
    fun anExportIsRequestedFromTheMenu() {
        screen.click("更多")
        screen.waitFor("导出 PDF")
        screen.click("导出 PDF")
        screen.waitUntil(what = "the export button") { shows("导出") }
        screen.click("导出")
        screen.waitUntil(what = "the queued export") { shows("查看导出记录") }
        val exports = runBlocking { BiRepository().listDashboardExports() }.items
        // Exactly one export must be listed, and it must be for this board.
        assertEquals(listOf(boardId), exports.map { it.dashboardId })
    }

    @Test
    fun theDatasetLibraryListsTheMemberAndStoreDatasets() {
        screen.click("切换看板")
        screen.waitFor("管理全部看板")
        screen.click("管理全部看板")
        screen.waitFor("我的数据")
        screen.click("我的数据")
        screen.waitUntil(what = "the member's upload") { shows("配件采购表") }
        screen.waitUntil(what = "the store's shared dataset") { shows("客户回访记录") }
        screen.waitUntil(what = "the built-in catalog") { shows("工单") }
    }

    @Test
    fun aPaletteChangeShowsInTheRevisionsAndIsUndone() {
        screen.click("更多")
        screen.waitFor("配色")
        screen.click("配色")
        screen.waitUntil(what = "the palettes") { shows("配色「暖色」") }
        screen.click("配色「暖色」")
        // The palette is checked in storage before the revisions list is opened.
        screen.waitUntil(what = "the stored palette") { runBlocking { BiRepository().dashboard(boardId) }.palette == BiPalette.Warm }
        screen.click("更多")
        screen.waitFor("修改记录")
        screen.click("修改记录")
        // The palette change is expected to show in the revisions as #2 手动修改.
        screen.waitUntil(what = "the palette's revision") { shows("#2 手动修改") }
        // Undoing that revision must bring the stored palette back to Default.
        screen.click("撤销")
        screen.waitUntil(what = "the palette undone") { runBlocking { BiRepository().dashboard(boardId) }.palette == BiPalette.Default }
    }

    private fun openLibrary() {
        screen.click("切换看板")
        screen.waitFor("管理全部看板")
        screen.click("管理全部看板")
        screen.waitFor("我的数据")
        screen.click("我的数据")
    }

    private fun openOwnDataset() {
        openLibrary()
        screen.waitUntil(what = "the member's upload") { shows("打开数据 配件采购表") }
        screen.click("打开数据 配件采购表")
        // Waiting for 共享 shows that the dataset's own page is open, not just the library.
        screen.waitUntil(what = "the dataset's page") { shows("共享") }
    }

    @Test
    fun sharingADatasetWithTheStoreAsksForConfirmationFirst() {
        openOwnDataset()
        screen.click("共享")
        screen.waitUntil(what = "the sharing panel") { shows("门店可用") }
        screen.click("门店可用")
        screen.click("添加 李顾问")
        screen.click("保存")
        screen.waitUntil(what = "the audience to confirm") { shows("门店所有成员") }
        // Before 确认共享, the dataset must still be Private: saving only shows the audience to
        // confirm.
        assertEquals(BiDatasetVisibility.Private, runBlocking { BiRepository().dataset(OWN_DATASET) as BiDatasetDetail.Uploaded }.dataset.visibility)
        screen.click("确认共享")
        screen.waitUntil(what = "the stored sharing") {
            // After confirming, the visibility becomes Store and the member added in the panel is
            // stored as a grant for member id 2.
            runBlocking { BiRepository().dataset(OWN_DATASET) as BiDatasetDetail.Uploaded }.dataset.visibility == BiDatasetVisibility.Store
        }
        screen.waitUntil(what = "the stored grant") { runBlocking { BiRepository().datasetGrants(OWN_DATASET) }.map { it.memberId } == listOf(2L) }
    }

    @Test
    fun aDatasetIsDeletedAfterConfirming() {
        openOwnDataset()
        screen.click("删除")
        screen.waitFor("删除数据")
        // The dialog's own 删除, in the window above the page.
        val confirm = screen.nodes().last { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "删除" } }
        // The last node with text 删除 is taken as the dialog's button, and its OnClick semantics
        // action is invoked directly.
        confirm.config[SemanticsActions.OnClick].action!!.invoke()
        screen.waitUntil(what = "the dataset gone") {
            // An empty Mine section means the member's own upload is gone from storage.
            runBlocking { BiRepository().listDatasets(BiDatasetSection.Mine) }.datasets.isEmpty()
        }
    }

    @Test
    fun aFailedUploadIsDeletedFromTheLibrary() {
        openLibrary()
        // The failed upload comes from the reset data; the library lists it by its file name.
        screen.waitUntil(what = "the failed upload") { shows("工时统计.xlsx") }
        screen.click("删除这次上传")
        screen.waitFor("删除上传")
        screen.click("删除")
        // Deleting from the library must leave BiRepository with no uploads at all.
        screen.waitUntil(what = "the upload gone") { runBlocking { BiRepository().uploads() }.isEmpty() }
    }
}
