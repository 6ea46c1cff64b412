package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat
import com.cyterio.inspectionkit.bi.domain.BiDisplayFormatKind

/**
 * 一个可设格式的卡位。
 *
 * @property key 卡位键（度量）。
 * @property name 显示名（结果集列标签）。
 * @property base 基线格式（不带覆写按列取，见 [biColumnFormatWith]）。
 * @property current 当前生效（覆写优先，落基线）。
 * @property own 是否已设覆写。
 * @property kinds 可选格式种类（按基线及 key 是否为比率度量派生，见 [biDisplayFormatKindsFor]）。
 * @property sample 示例数据（结果集中该列首个非空原值；无则 null）。
 */
data class BiEditorFormatTarget(
    val key: String,
    val name: String,
    val base: BiDisplayFormat,
    val current: BiDisplayFormat,
    val own: Boolean,
    val kinds: List<BiDisplayFormatKind>,
    val sample: Any?,
)
