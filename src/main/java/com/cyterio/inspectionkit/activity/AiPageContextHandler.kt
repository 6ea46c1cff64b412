/*
 * Stores each incoming AI page context on the MainActivity before asking AiContextManager to
 * refresh for that activity.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.network.ai.AiPageContext

private class AiPageContextHandler(private val activity: MainActivity) : (AiPageContext) -> Unit {

    override fun invoke(pageContext: AiPageContext) {
        activity.aiPageContext = pageContext
        AiContextManager.refresh(activity)
    }
}
