package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction

// Default handler that ignores every client action.
private val BiChatWidgetActionsLambda: (ClientAction) -> Unit = { }
