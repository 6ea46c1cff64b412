/*
 * Forwards the chosen server agent string to the view model without changing it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

class ServerAgentHandler(private val vm: SearchOrderViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.updateServerAgent(it)
    }
}
