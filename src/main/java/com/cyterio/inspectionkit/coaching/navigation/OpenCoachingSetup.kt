package com.cyterio.inspectionkit.coaching.navigation

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatFirstMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatOpenTarget
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import com.cyterio.inspectionkit.composeUI.zhicheai.openAiChat
import com.cyterio.inspectionkit.composeUI.zhicheai.prilevioAiToolForFeature
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

/**
 * Opens a new 智提AI chat in the sales coaching feature, seeded with [text] as the first message.
 */
fun openCoachingSetup(navigator: PrilevioAiNavigator, text: String) {
    // Always starts a new chat rather than reusing one. The first message carries only the given
    // text, with no attachments and no tap, so no case is pinned.
    openAiChat(
        navigator,
        AiChatOpenTarget.New(
            tool = prilevioAiToolForFeature("sales_coaching"),
            message = AiChatFirstMessage(text, emptyList()),
        ),
    )
}

/**
 * Opens a new 智提AI chat in the sales coaching feature for the case [caseId],
 * with a first message naming [title] and a coaching-case tap attached.
 */
fun openCoachingCase(navigator: PrilevioAiNavigator, caseId: String, title: String) {
    // The message text shows only the title. The case itself travels in the CoachingCase tap, so a
    // renamed or duplicate title still points at caseId.
    openAiChat(
        navigator,
        AiChatOpenTarget.New(
            tool = prilevioAiToolForFeature("sales_coaching"),
            message = AiChatFirstMessage(
                "我想练「$title」",
                emptyList(),
                AiChatTap.CoachingCase(caseId),
            ),
        ),
    )
}
