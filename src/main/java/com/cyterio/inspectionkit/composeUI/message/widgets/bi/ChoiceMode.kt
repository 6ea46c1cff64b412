/*
 * Declares three choice modes, visible only inside this module.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

internal enum class ChoiceMode { Suggestions, New, Other }
