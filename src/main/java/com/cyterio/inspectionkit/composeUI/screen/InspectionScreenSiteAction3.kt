/*
 * Site-item callback with an empty body, leaving the item untouched.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.ui.UISiteItem

private val InspectionScreenSiteAction3: (UISiteItem) -> Unit = {}
