package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.BiDimensionRef
import com.cyterio.inspectionkit.bi.domain.BiFilter
import com.cyterio.inspectionkit.bi.domain.BiMeasureFilter
import com.cyterio.inspectionkit.bi.domain.BiMeasureRef
import com.cyterio.inspectionkit.bi.domain.BiSort
import com.cyterio.inspectionkit.bi.domain.BiTimeRange

/** 编辑器当前持有的查询。 */
data class BiEditorQuery(
  val dataset: BiDatasetRef? = null,
  val measures: List<BiMeasureRef> = emptyList(),
  val dimensions: List<BiDimensionRef> = emptyList(),
  val filters: List<BiFilter> = emptyList(),
  val timeRange: BiTimeRange? = null,
  val sort: List<BiSort> = emptyList(),
  val limit: Int? = null,
  /** 是否过滤掉含空值的行。 */
  val excludeEmpty: Boolean = false,
  /** 聚合结果过滤（指标比较）。 */
  val having: List<BiMeasureFilter> = emptyList(),
)
