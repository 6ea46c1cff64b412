/*
 * Adapts the controller's playCustomer to an (Int) -> Unit callback that forwards the turn.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

internal class PlayCustomerAction(
    private val controller: PracticeSceneController,
) : (Int) -> Unit {
    override fun invoke(turn: Int) = controller.playCustomer(turn)
}
