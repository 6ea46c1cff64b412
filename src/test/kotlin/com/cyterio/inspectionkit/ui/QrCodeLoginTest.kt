/*
 * Each test grants camera and audio, signs in the manager, builds MainActivity, and feeds scan() a
 * text as if the scanner activity had returned it. The main screen answers through
 * GlobalDialogManager's dialogData. The tests read its title and content and call its confirm or
 * cancel callbacks. status() reads a challenge's state from StandIn. tearDown closes the activity,
 * dismisses the global dialog and signs out.
 */
package com.cyterio.inspectionkit.ui

import android.app.Activity
import android.content.Intent
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.ScanQRCodeActivity
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.google.zxing.client.android.Intents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Confirming a sign-in on another device by scanning its QR code from the main screen. */
@RunWith(RobolectricTestRunner::class)
class QrCodeLoginTest {

    @Before
    fun setUp() {
        com.cyterio.inspectionkit.erp.StandIn.reset()
        phoneHost()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        signInManager()
    }

    /** The main screen of the test, closed at its end so nothing of it keeps calling the stand-in. */
    private var screen: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        screen?.pause()?.stop()?.destroy()
        GlobalDialogManager.dismiss()
        signOut()
    }

    /** Scans [contents] the way the main screen's scan entry does: the scanner answers with the text it read. */
    private fun scan(main: MainActivity, contents: String) {
        main.startQrCodeScan()
        val scanner = shadowOf(main).nextStartedActivityForResult
        assertEquals(ScanQRCodeActivity::class.java.name, scanner.intent.component?.className)
        // The text goes under Intents.Scan.RESULT with RESULT_OK, the key and result code the
        // screen reads a scanned code from.
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, contents))
    }

    /**
     * StandIn.set is called with an empty JSON object for the challenge, and the status string is
     * read from the response object it returns.
     */
    private fun status(id: String) = StandIn.set("qrcodeChallenges/$id", "{}")["response"].asJsonObject["status"].asString

    @Test
    fun webSignInIsConfirmed() {
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screen = it }.setup().visible().get()
        scan(main, "qrcode-auth-challenge:wsk3c9f1a2b7d4e8f0a6c5b3d2e1f9a8b7c6d5e4")
        idleUntil { GlobalDialogManager.dialogData != null }
        val dialog = GlobalDialogManager.dialogData!!
        assertEquals("扫码登录", dialog.title)
        assertEquals("您正在登录“门店前台电脑”，是否确认？", dialog.content)
        // The status is already scanned while the dialog is still waiting, so the scan alone is
        // reported before the user answers.
        assertEquals("scanned", status("1"))
        dialog.onConfirm("")
        idleUntil { status("1") == "confirmed" }
    }

    @Test
    fun assistantAuthorisationCanBeRefused() {
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screen = it }.setup().visible().get()
        scan(main, "qrcode-auth-challenge:rpa9c1f2a3b4d5e6f7a8b9c0d1e2f3a4b5c6d7e8")
        idleUntil { GlobalDialogManager.dialogData != null }
        val dialog = GlobalDialogManager.dialogData!!
        assertEquals("设备授权", dialog.title)
        assertEquals("是否授权“客服助手”访问“示例汽服·城东店”的客户会话？", dialog.content)
        dialog.onCancel()
        // The refusal must reach the backend too: challenge 2 ends as canceled, not just with the
        // dialog closed.
        idleUntil { status("2") == "canceled" }
    }

    /** A code that is no challenge, an account's code, and a challenge the server no longer takes each say why. */
    @Test
    fun codesThatCannotSignInSayWhy() {
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screen = it }.setup().visible().get()
        for ((contents, message) in listOf(
            "https://workshop.example/menu" to "无效二维码",
            "qrcode-auth:13800000001" to "暂不支持扫码切换账号",
            "qrcode-auth-challenge:" + "0".repeat(40) to "二维码已失效，请刷新后重试",
        )) {
            scan(main, contents)
            idleUntil { GlobalDialogManager.dialogData != null }
            assertEquals(message, GlobalDialogManager.dialogData!!.content)
            // Dismissing between codes clears dialogData; without it, the next wait would pass at
            // once on the previous dialog, and the next assertion would read that dialog's
            // content.
            GlobalDialogManager.dismiss()
        }
    }
}
