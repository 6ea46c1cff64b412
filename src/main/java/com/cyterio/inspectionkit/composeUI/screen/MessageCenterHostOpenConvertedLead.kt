/*
 * Passes the lead id a conversion produces straight to the wrapped onOpenLead callback.
 */
package com.cyterio.inspectionkit.composeUI.screen

/** 打开转换后得到的线索。 */
internal class MessageCenterHostOpenConvertedLead(
    private val onOpenLead: (String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(leadId: String) {
        onOpenLead(leadId)
    }
}
