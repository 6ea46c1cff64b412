/*
 * Decides which style options a visualization spec can show, and trims a saved style down to those
 * options when the spec changes. kBiVizStyleOptionTypes maps each option to the visualization
 * types that allow it. biVizStyleOptionsFor starts from that map, but for combo-capable charts it
 * picks the Line and Bar options from each series' resolved type (via biSeriesTypeOf), and it
 * shows the Kpi option only when a compare mode is set. biVizStyleFitting uses that option set to
 * null out fields the new spec cannot show. It then clears series colors when the color domain
 * changes, prunes measure colors to series that still exist, and drops y2 axis settings when no
 * series sits on the right axis. The palette and color maps are plain enum-keyed lookups.
 */
package com.cyterio.inspectionkit.bi.domain

const val kBiDonutInnerRadius: Double = 0.6

const val kBiMaxFunnelStages: Int = 10

const val kBiMinFunnelStages: Int = 2

/**
 * Chart types whose series can each resolve to their own type. HorizontalBar is not in this list,
 * so biVizStyleOptionsFor judges a horizontal-bar chart by the plain type whitelist alone.
 */
val kBiComboChartTypes: List<BiVizType> =
    listOf(BiVizType.Line, BiVizType.Area, BiVizType.Bar, BiVizType.StackedBar)

/**
 * These types get the Axes and GridLines options, and this list is also the base of kChartTypes.
 */
val kBiCartesianTypes: List<BiVizType> =
    listOf(BiVizType.Line, BiVizType.Area, BiVizType.Bar, BiVizType.HorizontalBar, BiVizType.StackedBar)

// KPI 卡片（Kpi/KpiGroup）与漏斗不在此列。
private val kChartTypes: List<BiVizType> =
    kBiCartesianTypes + listOf(BiVizType.Pie, BiVizType.Donut, BiVizType.Radar, BiVizType.Pyramid)

// 每个样式选项作用于哪些可视化类型。
val kBiVizStyleOptionTypes: Map<BiVizStyleOption, List<BiVizType>> = mapOf(
    BiVizStyleOption.Title to BiVizType.values().toList(),
    BiVizStyleOption.Subtitle to BiVizType.values().toList(),
    BiVizStyleOption.Palette to kChartTypes + BiVizType.Funnel + BiVizType.KpiGroup,
    BiVizStyleOption.SeriesColors to kChartTypes,
    BiVizStyleOption.Legend to kChartTypes,
    BiVizStyleOption.Axes to kBiCartesianTypes,
    BiVizStyleOption.GridLines to kBiCartesianTypes,
    BiVizStyleOption.DataLabels to kChartTypes + BiVizType.Funnel,
    BiVizStyleOption.Line to listOf(BiVizType.Line, BiVizType.Area),
    BiVizStyleOption.Bar to listOf(BiVizType.Bar, BiVizType.HorizontalBar, BiVizType.StackedBar, BiVizType.Pyramid),
    BiVizStyleOption.Pie to listOf(BiVizType.Pie, BiVizType.Donut),
    BiVizStyleOption.Radar to listOf(BiVizType.Radar),
    BiVizStyleOption.Funnel to listOf(BiVizType.Funnel),
    BiVizStyleOption.Table to kChartTypes + BiVizType.Funnel + BiVizType.Table,
    BiVizStyleOption.Kpi to listOf(BiVizType.Kpi, BiVizType.KpiGroup),
)

/**
 * Display labels for the same fifteen palettes that kBiPaletteColors lists.
 */
val kBiPaletteNames: Map<BiPalette, String> = mapOf(
    BiPalette.Default to "默认", BiPalette.Warm to "暖色", BiPalette.Cool to "冷色",
    BiPalette.Calm to "柔和", BiPalette.Vivid to "鲜艳", BiPalette.Mono to "单色",
    BiPalette.Business to "商务", BiPalette.Morandi to "莫兰迪", BiPalette.Earth to "大地",
    BiPalette.Forest to "森林", BiPalette.Candy to "糖果", BiPalette.Ocean to "海洋",
    BiPalette.Sunset to "日落", BiPalette.Retro to "复古", BiPalette.Chinese to "中国风",
)

/**
 * Display labels for colors; every color referenced by any palette in kBiPaletteColors has an
 * entry here.
 */
val kBiColorNames: Map<BiColor, String> = mapOf(
    BiColor.Blue to "蓝色", BiColor.Sky to "天蓝", BiColor.Cyan to "青色", BiColor.Teal to "蓝绿", BiColor.Green to "绿色",
    BiColor.Lime to "黄绿", BiColor.Yellow to "黄色", BiColor.Amber to "琥珀色", BiColor.Orange to "橙色",
    BiColor.Red to "红色", BiColor.Rose to "玫红", BiColor.Pink to "粉色", BiColor.Purple to "紫色",
    BiColor.Violet to "紫罗兰", BiColor.Indigo to "靛蓝", BiColor.Navy to "深蓝", BiColor.Slate to "石板灰",
    BiColor.Gray to "灰色",
    BiColor.Gold to "金色", BiColor.Brown to "棕色", BiColor.Olive to "橄榄绿", BiColor.Pine to "墨绿",
    BiColor.Emerald to "翠绿", BiColor.Mint to "薄荷绿", BiColor.Lavender to "薰衣草紫", BiColor.Coral to "珊瑚色",
    BiColor.Sage to "灰绿", BiColor.Mauve to "豆沙色", BiColor.Mist to "雾蓝", BiColor.Sand to "沙色",
    BiColor.Taupe to "灰褐", BiColor.Wine to "酒红",
)

/**
 * Used with biKpiCompareOf to decide whether the Kpi style option appears.
 */
fun isBiKpiViz(viz: BiVizSpec): Boolean = viz is BiVizSpec.Kpi || viz is BiVizSpec.KpiGroup

// Kpi / KpiGroup 共用的同比/环比配置；非 KPI 返回 null。
fun biKpiCompareOf(viz: BiVizSpec): BiKpiCompare? = when (viz) {
    is BiVizSpec.Kpi -> viz.compare
    is BiVizSpec.KpiGroup -> viz.compare
    else -> null
}

/**
 * Always false for non-KPI specs, because biKpiCompareOf returns null for them.
 */
fun biVizComparesPrevious(viz: BiVizSpec): Boolean = biKpiCompareOf(viz) == BiKpiCompare.PreviousPeriod

fun isBiChartViz(viz: BiVizSpec): Boolean = viz is BiVizSpec.Chart

// 未设 as 的系列取可视化默认渲染类型：line→线 / area→面 / 其余→柱。
fun biSeriesTypeOf(viz: BiVizSpec.Chart, series: BiVizSeries): BiSeriesType =
    series.`as` ?: when (viz.type) {
        // An explicit series `as` always wins, and the chart type decides only for unset series.
        // For example, a Line chart with series [as=Bar, unset] resolves to [Bar, Line].
        BiVizType.Line -> BiSeriesType.Line
        BiVizType.Area -> BiSeriesType.Area
        else -> BiSeriesType.Bar
    }

/**
 * Only charts can have a right axis: this is true once at least one series is placed on it, and
 * biVizStyleFitting relies on it to keep axes.y2.
 */
fun biVizHasRightAxis(viz: BiVizSpec): Boolean = when (viz) {
    is BiVizSpec.Chart -> viz.series.any { it.axis == BiAxisSide.Right }
    else -> false
}

// 该可视化实际展示的样式项集合（类型白名单 × 可视化条件）。
fun biVizStyleOptionsFor(viz: BiVizSpec): List<BiVizStyleOption> {
    // 组合图逐系列类型；非组合图无逐系列粒度。
    val types = (viz as? BiVizSpec.Chart)?.takeIf { it.type in kBiComboChartTypes }
        ?.let { chart -> chart.series.map { biSeriesTypeOf(chart, it) } }
    // Options are filtered in enum declaration order, so the result order does not depend on the
    // spec; types is non-null only for charts listed in kBiComboChartTypes.
    return BiVizStyleOption.values().filter { option ->
        when {
            // The Kpi options appear only for KPI specs that set a compare mode, so a Kpi or
            // KpiGroup without compare gets none even though the type whitelist lists them.
            option == BiVizStyleOption.Kpi -> isBiKpiViz(viz) && biKpiCompareOf(viz) != null
            // In combo charts, Line options show unless every series resolves to Bar. A Bar chart
            // with series [as=Line, unset] resolves to [Line, Bar], so both Line and Bar show. An
            // empty series list makes all() true, which hides Line.
            types != null && option == BiVizStyleOption.Line -> !types.all { it == BiSeriesType.Bar }
            // Bar options show once any series resolves to Bar, so an Area chart whose series are
            // all unset hides Bar; with no series, Bar is hidden as well.
            types != null && option == BiVizStyleOption.Bar -> types.any { it == BiSeriesType.Bar }
            else -> viz.type in kBiVizStyleOptionTypes.getValue(option)
        }
    }
}

// 配色所属的域：按系列分组、饼图切片或度量；非图表为 null。
private fun colorDomainOf(viz: BiVizSpec): String? {
    // Non-charts have no domain, so switching between a chart and a non-chart counts as a domain
    // change in biVizStyleFitting.
    if (viz !is BiVizSpec.Chart) return null
    return when {
        // Grouping by series wins over slices, so a pie with seriesBy set is keyed by its seriesBy
        // field, not by x.
        viz.seriesBy != null -> "by:${viz.seriesBy}"
        // Pie and Donut key their domain by the x field, so changing x between two pies also
        // resets seriesColors.
        viz.type in listOf(BiVizType.Pie, BiVizType.Donut) -> "slice:${viz.x}"
        else -> "measures"
    }
}

// 切换可视化后"收敛到新图有效的字段"。
fun biVizStyleFitting(
    style: BiVizStyle?,
    viz: BiVizSpec,
    previous: BiVizSpec? = null,
): BiVizStyle? {
    // A null style stays null; no default style is built.
    if (style == null) return null
    val shown = biVizStyleOptionsFor(viz).toSet()
    // Nulls any field whose option the new spec does not show, so only settings that apply carry
    // over.
    fun <T> keep(option: BiVizStyleOption, value: T?): T? = if (option in shown) value else null
    // When previous is null the domain comparison below is skipped, so seriesColors survive apart
    // from the measure-key pruning.
    val initial = BiVizStyle(
        title = keep(BiVizStyleOption.Title, style.title),
        subtitle = keep(BiVizStyleOption.Subtitle, style.subtitle),
        palette = keep(BiVizStyleOption.Palette, style.palette),
        seriesColors = keep(BiVizStyleOption.SeriesColors, style.seriesColors),
        legend = keep(BiVizStyleOption.Legend, style.legend),
        axes = keep(BiVizStyleOption.Axes, style.axes),
        gridLines = keep(BiVizStyleOption.GridLines, style.gridLines),
        dataLabels = keep(BiVizStyleOption.DataLabels, style.dataLabels),
        line = keep(BiVizStyleOption.Line, style.line),
        bar = keep(BiVizStyleOption.Bar, style.bar),
        pie = keep(BiVizStyleOption.Pie, style.pie),
        radar = keep(BiVizStyleOption.Radar, style.radar),
        funnel = keep(BiVizStyleOption.Funnel, style.funnel),
        table = keep(BiVizStyleOption.Table, style.table),
        kpi = keep(BiVizStyleOption.Kpi, style.kpi),
    )
    // 配色域变更（含 null→具体域）时清空 seriesColors。
    var next = if (
        previous != null &&
        initial.seriesColors != null &&
        colorDomainOf(previous) != colorDomainOf(viz)
    ) initial.copy(seriesColors = null) else initial
    // 度量域下只保留仍存在的系列键。
    val sc = next.seriesColors
    // Only the measures domain keys colors by series key, so keys of removed series are dropped
    // and an empty result becomes null. The cast holds because colorDomainOf returns measures only
    // for Chart specs. Example: colors {a, b} with series keys [a, c] leave {a}.
    if (sc != null && colorDomainOf(viz) == "measures") {
        val measureKeys = (viz as BiVizSpec.Chart).series.map { it.key }
        val cleaned = sc.filterKeys { measureKeys.contains(it) }
        next = next.copy(seriesColors = cleaned.ifEmpty { null })
    }
    // axes.y2 仅在存在右侧轴系列时保留。
    val axes = next.axes
    // y2 is removed unless some series sits on the right axis, and if x and y are also null the
    // whole axes value becomes null.
    if (axes?.y2 != null && !biVizHasRightAxis(viz)) {
        val stripped = axes.copy(y2 = null)
        next = next.copy(axes = stripped.takeIf { it.x != null || it.y != null })
    }
    // Returns null instead of a style with nothing set when no field survives the filtering.
    return if (next.isEmpty()) null else next
}

const val kBiPyramidSides: Int = 2

const val kBiMaxRadarSeries: Int = 5

const val kBiMaxKpiGroupItems: Int = 6

const val kBiMinKpiGroupItems: Int = 2

const val kBiMinRadarSpokes: Int = 3

/**
 * Color order per palette. Most palettes have eight colors, while Mono has six and Morandi seven,
 * so list lengths differ.
 */
val kBiPaletteColors: Map<BiPalette, List<BiColor>> = mapOf(
    BiPalette.Default to listOf(
        BiColor.Blue, BiColor.Green, BiColor.Amber, BiColor.Red,
        BiColor.Violet, BiColor.Pink, BiColor.Cyan, BiColor.Lime,
    ),
    BiPalette.Warm to listOf(
        BiColor.Red, BiColor.Orange, BiColor.Amber, BiColor.Rose,
        BiColor.Yellow, BiColor.Pink, BiColor.Purple, BiColor.Lime,
    ),
    BiPalette.Cool to listOf(
        BiColor.Blue, BiColor.Teal, BiColor.Indigo, BiColor.Cyan,
        BiColor.Violet, BiColor.Sky, BiColor.Green, BiColor.Navy,
    ),
    BiPalette.Calm to listOf(
        BiColor.Teal, BiColor.Sky, BiColor.Slate, BiColor.Indigo,
        BiColor.Green, BiColor.Violet, BiColor.Gray, BiColor.Cyan,
    ),
    BiPalette.Vivid to listOf(
        BiColor.Pink, BiColor.Cyan, BiColor.Orange, BiColor.Violet,
        BiColor.Lime, BiColor.Red, BiColor.Blue, BiColor.Yellow,
    ),
    BiPalette.Mono to listOf(
        BiColor.Navy, BiColor.Blue, BiColor.Sky, BiColor.Indigo,
        BiColor.Slate, BiColor.Gray,
    ),
    BiPalette.Business to listOf(
        BiColor.Navy, BiColor.Blue, BiColor.Slate, BiColor.Gold,
        BiColor.Teal, BiColor.Sky, BiColor.Gray, BiColor.Indigo,
    ),
    BiPalette.Morandi to listOf(
        BiColor.Mist, BiColor.Mauve, BiColor.Sage, BiColor.Sand,
        BiColor.Taupe, BiColor.Slate, BiColor.Gray,
    ),
    BiPalette.Earth to listOf(
        BiColor.Brown, BiColor.Amber, BiColor.Olive, BiColor.Sand,
        BiColor.Pine, BiColor.Orange, BiColor.Taupe, BiColor.Gold,
    ),
    BiPalette.Forest to listOf(
        BiColor.Pine, BiColor.Emerald, BiColor.Lime, BiColor.Olive,
        BiColor.Teal, BiColor.Sage, BiColor.Mint, BiColor.Green,
    ),
    BiPalette.Candy to listOf(
        BiColor.Pink, BiColor.Sky, BiColor.Mint, BiColor.Yellow,
        BiColor.Lavender, BiColor.Coral, BiColor.Cyan, BiColor.Lime,
    ),
    BiPalette.Ocean to listOf(
        BiColor.Navy, BiColor.Sky, BiColor.Teal, BiColor.Blue,
        BiColor.Mint, BiColor.Cyan, BiColor.Mist, BiColor.Indigo,
    ),
    BiPalette.Sunset to listOf(
        BiColor.Purple, BiColor.Rose, BiColor.Orange, BiColor.Gold,
        BiColor.Coral, BiColor.Mauve, BiColor.Amber, BiColor.Violet,
    ),
    BiPalette.Retro to listOf(
        BiColor.Teal, BiColor.Gold, BiColor.Coral, BiColor.Navy,
        BiColor.Olive, BiColor.Sand, BiColor.Brown, BiColor.Wine,
    ),
    BiPalette.Chinese to listOf(
        BiColor.Red, BiColor.Gold, BiColor.Wine, BiColor.Emerald,
        BiColor.Navy, BiColor.Amber, BiColor.Coral, BiColor.Sand,
    ),
)

/**
 * Default has an entry in both kBiPaletteNames and kBiPaletteColors.
 */
val kBiDefaultPalette: BiPalette = BiPalette.Default
