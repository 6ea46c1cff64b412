package com.cyterio.inspectionkit.apdm

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.erp.Screen
import com.cyterio.inspectionkit.erp.StandIn
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * Opens the marketing dashboard as a user does, on a fresh stand-in: the main screen's drawer, the
 * AI home, its 私域营销 tool. [Screen] drives the pages from there (it lays the lazy lists out); the
 * tests run on a tall screen, so the dashboard's and the campaign's lists show whole.
 */
internal fun openMarketingDashboard(): ActivityController<MainActivity> {
    StandIn.reset()
    Screen.reset()
    signInSeededManager()
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
    val probe = ComposeProbe(controller.get())
    probe.waitFor("工作台菜单")
    probe.click("工作台菜单")
    Screen.waitForText("知车AI")
    Screen.click("知车AI")
    Screen.waitForText("私域营销")
    Screen.click("私域营销")
    Screen.waitForText("营销看板")
    // The stats show once the dashboard is read (the AI home also lists running campaigns).
    Screen.waitForText("进行中活动")
    return controller
}

/**
 * Opens the campaign wizard as the app does: the dashboard's 新建活动 opens the marketing AI chat, a starter asks for
 * a campaign, the stand-in answers with a draft and its preview card, whose 打开活动编辑 opens the wizard on it.
 */
internal fun openCampaignWizard(): ActivityController<MainActivity> {
    val main = openMarketingDashboard()
    Screen.click("新建活动")
    Screen.waitForText("给半年没到店的客户发一张保养优惠券")
    Screen.click("给半年没到店的客户发一张保养优惠券")
    // The preview card reads the draft's preview from the stand-in.
    Screen.waitForText("活动预览")
    Screen.waitFor("the preview read") { !Screen.shows("正在获取服务器预览…") }
    main.press("打开活动编辑")
    Screen.waitForText("客户触达活动向导")
    Screen.waitForText("草稿版本 1")
    // The page reads the catalogs again once its opening transition has ended (resumed).
    Screen.settle(1000)
    // The chat's card shows the draft's version too; the page's own steps show once it has read the draft.
    Screen.waitForText("人群")
    return main
}

/** Presses [text] once it is enabled: the wizard takes no input while an operation (such as its catalog load) runs. */
internal fun ActivityController<MainActivity>.press(text: String) {
    Screen.waitFor("\"$text\" enabled") { ComposeProbe(get()).find(text)?.config?.contains(SemanticsProperties.Disabled) == false }
    Screen.click(text)
}

/** Types [value] into the text field described as [description] (its label), then lets the page settle. */
internal fun ActivityController<MainActivity>.typeInto(description: String, value: String) {
    val field = ComposeProbe(get()).nodes().first {
        it.config.getOrNull(SemanticsActions.SetText) != null &&
            it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(description)
    }
    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    Screen.settle()
}

internal fun ActivityController<MainActivity>.close() {
    pause().stop().destroy()
    Screen.settle(200)
}
