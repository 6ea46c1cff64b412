/*
 * Integer mapping that halves its input with integer division, so 7 gives 3.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val InspectionScreenHalfAction: (Int) -> Int = { it / 2 }
