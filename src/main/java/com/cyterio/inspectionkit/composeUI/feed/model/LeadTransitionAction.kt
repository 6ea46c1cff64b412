/*
 * Gives three transition action codes as string constants: lose, cancel and expire.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object LeadTransitionAction {
    const val Lose = "lose"
    const val Cancel = "cancel"
    const val Expire = "expire"
}
