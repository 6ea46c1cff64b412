/*
 * Report link callback that accepts each payload and ignores it, performing no navigation.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload

internal object AIChatReportLinkSink : (ReportLinkPayload) -> Unit {
    override fun invoke(it: ReportLinkPayload) = Unit
}
