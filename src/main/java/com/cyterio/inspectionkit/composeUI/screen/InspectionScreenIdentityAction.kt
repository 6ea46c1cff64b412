/*
 * Integer mapping that returns its input unchanged; for example, 5 gives 5.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val InspectionScreenIdentityAction: (Int) -> Int = { it }
