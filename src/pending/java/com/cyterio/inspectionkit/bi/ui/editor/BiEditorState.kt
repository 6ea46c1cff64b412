package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.BiDimensionRef
import com.cyterio.inspectionkit.bi.domain.BiFormatSpec
import com.cyterio.inspectionkit.bi.domain.BiFunnelStagesBy
import com.cyterio.inspectionkit.bi.domain.BiMeasureRef
import com.cyterio.inspectionkit.bi.domain.BiVizStyle
import com.cyterio.inspectionkit.bi.domain.BiVizType

/**
 * 编辑器草稿：标题、查询、图层、图型与各项样式配置。
 */
internal data class BiEditorState(
    val title: String = "",
    val query: BiEditorQuery = BiEditorQuery(),
    val blend: BiEditorBlend? = null,
    val totalsParts: List<BiEditorQuery> = emptyList(),
    val vizType: BiVizType = BiVizType.Bar,
    /** 卡内 KPI 分开算开关（只管查询形态）。 */
    val kpiCompare: Boolean = false,
    val style: BiVizStyle? = null,
    /** 各系列样式（键 → [BiSeriesLook]）；null 即未设。 */
    val seriesLooks: Map<String, BiSeriesLook>? = null,
    /** 各度量显示格式（键 → 格式）；null 即未设。 */
    val formats: Map<String, BiFormatSpec>? = null,
    /** 各 KPI 目标显示控制 / 别名（键 → [BiKpiItemLook]）；null 即未设。 */
    val kpiItems: Map<String, BiKpiItemLook>? = null,
    /** 漏斗「按人/车统计」口径；null = 关。 */
    val stagesBy: BiFunnelStagesBy? = null,
) {
    /** 源数据集（ref）—— 从 [query] 取。 */
    val dataset: BiDatasetRef? get() = query.dataset
    /** 度量（标签）—— 从 [query] 取。 */
    val measures: List<BiMeasureRef> get() = query.measures
    /** 分析维度（标签）—— 从 [query] 取。 */
    val dimensions: List<BiDimensionRef> get() = query.dimensions

    /** 编辑查询片段：以 [change] 的结果替换 [query]，其余不变。 */
    fun withQuery(change: (BiEditorQuery) -> BiEditorQuery): BiEditorState = copy(query = change(query))
}
