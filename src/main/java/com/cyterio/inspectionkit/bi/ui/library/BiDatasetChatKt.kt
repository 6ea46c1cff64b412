/*
 * Defines the AI chat tool shown on a BI dataset screen and the page context sent with each
 * question. The tool's fields set its bundle, feature, welcome text, colours and icons, and list
 * three starter prompts. The context tags the page as bi_dataset and passes the dataset reference
 * under datasetId.
 */
package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiStarter
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiTool
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.network.ai.AiPageContext

/**
 * The lazy delegate builds the tool once, on first read, and every later read returns that same
 * instance.
 */
val kBiDatasetChatTool: PrilevioAiTool by lazy {
    PrilevioAiTool(
        bundleId = "bi",
        title = "数据分析",
        subtitle = "就这份数据提问",
        color = PrilevioAiColors.amber,
        icon = PrilevioAiIcons.database,
        feature = "workshop",
        welcomeEmphasis = "想从这份数据里看什么？",
        welcomeText = "直接问我，我会查询这份数据并画成图表。",
        composerPlaceholder = "想从这份数据里看什么…",
        starters = listOf(
            PrilevioAiStarter("这份数据里有什么值得看的？", PrilevioAiIcons.sparkles, PrilevioAiColors.blue),
            PrilevioAiStarter("按月看看总数的变化", PrilevioAiIcons.chartLine, PrilevioAiColors.green),
            PrilevioAiStarter("哪些类别占比最高？", BiDashIcons.chartPie, PrilevioAiColors.violet),
        ),
    )
}

/**
 * 发给 AI 的页面上下文：告诉它当前在看哪份数据集。
 */
fun biDatasetPageContext(datasetRef: String): AiPageContext =
    AiPageContext(page = "bi_dataset", params = mapOf("datasetId" to datasetRef))
