package com.cyterio.inspectionkit.composeUI.screen

/**
 * Does nothing and returns Unit, for slots needing an empty handler.
 */
@Suppress("FunctionName")
private fun NoOpAction() = Unit
