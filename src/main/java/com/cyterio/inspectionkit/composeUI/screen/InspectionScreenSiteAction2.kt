/*
 * Site-item callback with an empty body; the received item is ignored.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.ui.UISiteItem

private val InspectionScreenSiteAction2: (UISiteItem) -> Unit = {}
