/*
 * Holds a callback that accepts any string and does nothing with it.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal val IgnoreString: (String) -> Unit = {}
