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
