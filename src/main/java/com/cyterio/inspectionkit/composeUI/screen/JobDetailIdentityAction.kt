/*
 * Integer mapping that returns its input unchanged, so 3 gives 3.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val JobDetailIdentityAction: (Int) -> Int = { it }
