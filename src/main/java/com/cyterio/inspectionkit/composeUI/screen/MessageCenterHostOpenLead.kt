/*
 * Forwards a lead id unchanged to the onOpenLead callback it wraps.
 */
package com.cyterio.inspectionkit.composeUI.screen

/** 打开线索。 */
internal class MessageCenterHostOpenLead(
    private val onOpenLead: (String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(leadId: String) {
        onOpenLead(leadId)
    }
}
