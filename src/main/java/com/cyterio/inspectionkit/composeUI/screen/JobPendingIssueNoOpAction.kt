/*
 * Fault-item callback with an empty body, so the item is ignored.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.ui.UIFaultItem

private val JobPendingIssueNoOpAction: (UIFaultItem) -> Unit = {}
