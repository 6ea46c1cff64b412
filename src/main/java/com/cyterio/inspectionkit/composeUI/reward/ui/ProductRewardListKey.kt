package com.cyterio.inspectionkit.composeUI.reward.ui

import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardRecord

/** 单品奖励列表的 item key：记录 id。 */
private val ProductRewardListKey: (Int, ProductRewardRecord) -> Any? = { _, item -> item.id }
