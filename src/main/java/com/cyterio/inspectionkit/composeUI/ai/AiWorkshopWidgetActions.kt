/*
 * Groups the callbacks an AI workshop widget uses for report links, client actions and order-card
 * navigation. Each callback defaults to a no-op or a negative answer, except onDecideClientAction,
 * which stays null when unset.
 */
package com.cyterio.inspectionkit.composeUI.ai

import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.composeUI.message.widgets.OrderCardNavigation
import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload

class AiWorkshopWidgetActions(
    val onReportLinkClick: (ReportLinkPayload) -> Unit = {},
    val onConsumeClientAction: (String) -> Boolean = { false },
    val getClientActionDecision: (String) -> Boolean? = { null },
    val onDecideClientAction: ((String, Boolean) -> Boolean)? = null,
    val onClientAction: (ClientAction) -> Unit = {},
    val onOrderCardNavigate: (OrderCardNavigation) -> Unit = {}
)
