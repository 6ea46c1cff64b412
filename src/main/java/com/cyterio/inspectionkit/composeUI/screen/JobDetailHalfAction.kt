/*
 * Integer mapping that halves with integer division, so 9 gives 4.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val JobDetailHalfAction: (Int) -> Int = { it / 2 }
