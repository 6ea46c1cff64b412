/*
 * Opens the campaign wizard and goes to its audience step. From there it follows the import entry
 * to the list of imports and opens 2024服务记录.xlsx, which waits for an answer about its service-date
 * column. The tests either answer that question and start the import, upload a new CSV through the
 * document picker, or delete an import from its details. For the upload, the shadow content
 * resolver serves the file: an input stream for its bytes and a cursor for its name and size.
 */
package com.cyterio.inspectionkit.apdm

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.apdm.data.ApdmImportRepository
import com.cyterio.inspectionkit.erp.Screen
import kotlinx.coroutines.runBlocking
import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.ByteArrayInputStream
import org.robolectric.fakes.BaseCursor
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * Customer imports, opened from the campaign wizard's audience step: one that asks where its service dates are, a CSV
 * table uploaded from a file pick, answered and started, and an import deleted, against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ApdmImportsTest {
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun openImport() {
        main = openCampaignWizard()
        Screen.click("人群")
        main.press("导入服务历史（确认后返回刷新）")
        Screen.waitForText("导入记录")
        Screen.waitForText("2024服务记录.xlsx")
        Screen.click("2024服务记录.xlsx")
        Screen.waitForText("服务日期在哪一列？")
    }

    @After
    fun close() {
        main.close()
        forgetTokenRefreshes()
    }

    @Test
    fun answeredImportIsStartedAndPublished() {
        // The option's label is the column's header followed by sample values; choosing it answers
        // where the service dates are.
        Screen.click("结算时间 (2024-03-01、2024-03-05)")
        Screen.click("确认")
        Screen.waitForText("已整理好，确认无误后开始导入。")
        Screen.click("开始导入")
        Screen.waitForText("已导入，这些客户已经在营销名单里了。")
        // The list below reads the import again, now published.
        Screen.waitFor("the list read again") { "已导入" in Screen.texts() }
        Screen.waitForText("2024服务记录.xlsx")
    }

    @Test
    fun uploadedTableIsAskedAboutAndImported() {
        // The file the picker hands back: a customer table as a document provider serves it.
        val table = "车牌,结算日期,项目\n沪A12345,2024-03-01,保养\n沪B67890,2024-03-05,洗车\n沪A12345,2024-07-02,保养\n".toByteArray()
        val activity = main.get()
        val uri = Uri.parse("content://com.example.documents/visits.csv")
        val resolver = shadowOf(activity.contentResolver)
        resolver.registerInputStream(uri, ByteArrayInputStream(table))
        // Cursor for the picker's metadata query: any string column reads as visits.csv and any
        // long column as the byte length. The name then reappears in the list.
        resolver.setCursor(uri, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getString(columnIndex: Int) = "visits.csv"
            override fun isNull(columnIndex: Int) = false
            override fun getLong(columnIndex: Int) = table.size.toLong()
            override fun close() {}
        })
        Screen.click("上传 Excel / CSV")
        val shadow = shadowOf(activity)
        // The file picker is the next activity started for a result; replying with the registered
        // URI hands the table to the upload.
        val request = shadow.nextStartedActivityForResult
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        // An uploaded table is asked about both its plate column and its date column before it can
        // be imported.
        Screen.waitForText("车牌号在哪一列？")
        Screen.click("车牌 (沪A12345、沪B67890)")
        Screen.click("结算日期 (2024-03-01、2024-03-05)")
        Screen.click("确认")
        Screen.waitForText("已整理好，确认无误后开始导入。")
        Screen.click("开始导入")
        Screen.waitForText("已导入，这些客户已经在营销名单里了。")
        Screen.waitForText("visits.csv")
    }

    @Test
    fun importIsDeletedFromItsDetails() {
        Screen.click("查看详情")
        Screen.waitForText("删除这次导入")
        Screen.click("删除这次导入")
        Screen.waitForText("删除这次导入？")
        Screen.click("删除")
        // Deletion is checked on the backend: import pdi_1 must reach status deleted.
        Screen.waitFor("the import deleted") { runBlocking { ApdmImportRepository().import("pdi_1") }.status == "deleted" }
    }
}
