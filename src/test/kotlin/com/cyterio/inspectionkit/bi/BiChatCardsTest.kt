/*
 * Drives the AI chat's BI answer cards under Robolectric, from a real answer to the stored result.
 * Each test first gets a genuine answer from AiAssistantRepository.askStream. It then rewrites
 * that answer's content in StandIn so that it carries a fenced block of a chosen card kind with a
 * JSON payload. Next it opens the main activity and reaches the conversation through the drawer,
 * the AI home and its history. Results are read back through the repositories the app itself uses:
 * either the session's messages, for a user turn that a card sent, or BiRepository's drafts and
 * uploads.
 */
package com.cyterio.inspectionkit.bi

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.BiDimensionRef
import com.cyterio.inspectionkit.bi.domain.BiMeasureRef
import com.cyterio.inspectionkit.bi.domain.BiNamedKey
import com.cyterio.inspectionkit.bi.domain.BiQuerySpec
import com.cyterio.inspectionkit.bi.domain.BiUploadStatus
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import com.cyterio.inspectionkit.network.ai.AiAssistantStreamEvent
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The BI answer cards of the AI chat, opened from the AI home's history as the app does. */
@RunWith(RobolectricTestRunner::class)
class BiChatCardsTest {
    private lateinit var screen: ComposeProbe
    private val ai = AiAssistantRepository()
    /**
     * The conversation that openAnswer starts; sentToTheAssistant polls its stored messages.
     */
    private lateinit var sessionId: String

    @Before
    fun signIn() {
        // Starts every test from StandIn's reset data, so drafts, uploads and messages made by an
        // earlier test don't carry over.
        StandIn.reset()
        signInSeededManager()
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    /**
     * Asks [question], makes the assistant's answer carry the BI card [widget] with [payload] (the
     * stand-in has no model to pick one), and opens that conversation from the AI home's history.
     */
    private fun openAnswer(question: String, widget: String, payload: String) {
        // Collects the whole stream and keeps the sessionId of the first Session event; first()
        // throws if the stream emits no Session event.
        sessionId = runBlocking { ai.askStream(question).filterIsInstance<AiAssistantStreamEvent.Session>().toList() }.first().sessionId
        // The session's last message is taken as the assistant's answer, and its content is
        // overwritten next.
        val answer = runBlocking { ai.listSessionMessages(sessionId) }.messages.last()
        StandIn.set("aiMessages/${answer.id}", JsonObject().apply {
            // The payload sits inside a fenced block whose info string is the widget name, e.g.
            // ```bi_upload followed by {"uploadId":"…"} on the next line.
            addProperty("content", "请看：\n```$widget\n$payload\n```\n")
        }.toString())
        // The choreographer is paused with a 16 ms frame delay before the activity is built, so
        // frame callbacks are posted at that delay rather than run at once.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        // The probe's close lambda pauses, stops and destroys the activity; @After reaches it
        // through screen.close().
        screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        screen.waitFor("工作台菜单")
        screen.click("工作台菜单")
        screen.waitFor("知车AI")
        screen.click("知车AI")
        screen.waitFor("历史对话")
        screen.click("历史对话")
        // The conversation is picked from the history by its question text, the same text
        // askStream was given.
        screen.waitFor(question)
        screen.click(question)
    }

    /**
     * Polls the session until it holds a user message whose content equals text exactly, which
     * shows that a tap on the card was sent as a new chat turn.
     */
    private fun sentToTheAssistant(text: String) = screen.waitUntil(what = "\"$text\" sent to the assistant") {
        runBlocking { ai.listSessionMessages(sessionId) }.messages.any { it.role == "user" && it.content == text }
    }

    @Test
    fun aDatasetPickedOnTheAnswersChoiceCardGoesBackToTheAssistant() {
        // The choice card gets a single dataset id, the seeded manager's upload named 配件采购表.
        openAnswer("配件用量怎么样", "bi_dataset_choice", "{\"datasetIds\":[\"$OWN_DATASET\"]}")
        screen.waitFor("选择数据")
        screen.waitFor("配件采购表")
        screen.click("配件采购表")
        screen.waitFor("已选择「配件采购表」")
        sentToTheAssistant("用「配件采购表」这份数据")
    }

    @Test
    fun anAnswersChartShowsItsRowsAndIsOfferedToADashboard() {
        // A table of qty per part over the seeded upload, with no filters and no sort; createDraft
        // stores it and returns the id that the card's payload names.
        val spec = BiQuerySpec(BiDatasetRef.Upload(OWN_DATASET), listOf(BiMeasureRef.Field("qty")), listOf(BiDimensionRef("part")), emptyList(), sort = emptyList())
        val draftId = runBlocking {
            BiRepository().createDraft(BiCardQuery.Single(spec), BiVizSpec.Table(listOf(BiNamedKey("part", "配件"), BiNamedKey("qty", "数量"))), "配件用量")
        }
        openAnswer("哪些配件用得多", "bi_visualization", "{\"draftId\":\"$draftId\"}")
        screen.waitFor("配件用量")
        // A part name from the upload's rows proves that the draft's query ran, not just that its
        // title showed.
        screen.waitUntil(what = "the chart's rows") { screen.hasContaining("机油滤芯") }
        screen.click("加到看板")
        sentToTheAssistant("把这张图表加到看板")
    }

    @Test
    fun anUploadedSheetsColumnIsRenamedWhenItsColumnsAreConfirmed() {
        val upload = "biupl_00000000000000000000000001"
        // Seeds an upload that is awaiting confirmation, with one sheet whose nested upload has
        // the two columns 技师 and 工时, so the card has a column to rename.
        StandIn.set("biUploads/$upload", """{"status":"needs_confirmation","failure":null,"sheets":[{"name":"工时","rowCount":3,"columnCount":2,
            "upload":{"id":"biupl_00000000000000000000000002","status":"needs_confirmation","generation":1,"schema":{"columns":[
            {"key":"tech","label":"技师","type":"string","role":"dimension"},{"key":"hours","label":"工时","type":"number","role":"measure"}]}}}]}""")
        openAnswer("帮我导入工时表", "bi_upload", "{\"uploadId\":\"$upload\"}")
        screen.waitFor("技师")
        screen.click("技师")
        screen.waitFor("列名")
        screen.type("列名", "维修技师")
        screen.click("确认这些列")
        // Passes only once the nested upload is Confirmed and its labels read 维修技师, 工时 in that
        // order; single() fails if the upload holds more than one sheet.
        screen.waitUntil(what = "the confirmed columns") {
            val sheet = runBlocking { BiRepository().upload(upload) }.sheets.single().upload!!
            sheet.status == BiUploadStatus.Confirmed && sheet.schema!!.columns.map { it.label } == listOf("维修技师", "工时")
        }
    }

    @Test
    fun aFailedUploadOnItsAnswerCardSaysWhyAndIsDeleted() {
        // Nothing is set for this id here: the card shows it as the reset data holds it, as the
        // failed file 工時 name checked below.
        val upload = "biupl_00000000000000000000000001"
        openAnswer("帮我导入工时表", "bi_upload", "{\"uploadId\":\"$upload\"}")
        screen.waitFor("工时统计.xlsx")
        screen.waitFor("这个文件无法读取，请检查后重新上传。")
        screen.click("删除这次上传")
        screen.waitFor("删除上传")
        screen.click("删除")
        screen.waitFor("这次上传已删除。")
        // Deleting from the card must leave BiRepository with no uploads at all.
        assertTrue(runBlocking { BiRepository().uploads() }.isEmpty())
    }
}
