/*
 * A string callback that does nothing, for handlers needing no action.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

internal val EmptyStringHandler: (String) -> Unit = {}
