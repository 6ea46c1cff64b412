package com.cyterio.inspectionkit.composeUI.zhicheai.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.model.StoreFeature

/**
 * The four AI-home workshop tools; each row in the tools grid corresponds to exactly one kind.
 * Each carries its card's title, icon and colour, and the store feature that must be enabled.
 */
enum class AiWorkshopToolKind(
  val title: String,
  val icon: ImageVector,
  val color: Color,
  val feature: StoreFeature,
) {
  /**
   * The KDoc counts four tools; update it if an entry is added or removed.
   */
  Order("接车开单", PrilevioAiIcons.circlePlus, PrilevioAiColors.blue, StoreFeature.OrderReception),

  Ongoing("在店车辆", PrilevioAiIcons.wrench, PrilevioAiColors.amber, StoreFeature.OrderReception),

  Finished("完工记录", PrilevioAiIcons.circleCheck, PrilevioAiColors.green, StoreFeature.OrderReception),

  Plans("保养计划", PrilevioAiIcons.calendarDays, PrilevioAiColors.violet, StoreFeature.MaintenancePlan),
}
