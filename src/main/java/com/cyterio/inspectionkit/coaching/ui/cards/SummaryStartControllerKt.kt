@file:JvmName("SummaryStartControllerKt")

package com.cyterio.inspectionkit.coaching.ui.cards

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** 开始带教用的常驻 scope：卡片离开 composition 后请求照常完成。
 *  SupervisorJob 让单次失败不影响其它请求。 */
internal val coachingStartScope: CoroutineScope =
    CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
