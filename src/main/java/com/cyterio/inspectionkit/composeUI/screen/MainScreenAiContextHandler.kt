/*
 * Accepts an AiPageContext and ignores it, serving as a no-op handler.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.network.ai.AiPageContext

object MainScreenAiContextHandler : Function1<AiPageContext, Unit> {
    override fun invoke(pageContext: AiPageContext) {}
}
