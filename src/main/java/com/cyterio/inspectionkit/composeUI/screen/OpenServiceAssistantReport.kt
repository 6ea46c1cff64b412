/*
 * Binds a Context to the top-level openServiceAssistantReport function, giving a callback that
 * needs only the ReportLinkPayload.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context

import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload

class OpenServiceAssistantReport(
    private val context: Context
) : (ReportLinkPayload) -> Unit {

    override operator fun invoke(it: ReportLinkPayload) {
        openServiceAssistantReport(context, it)
    }
}
