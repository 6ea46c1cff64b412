/*
 * Holds a fixed set of chart and interface glyphs as vector data: each constant keeps, in
 * declaration order, parts that are either SVG path-data strings or rounded rectangles given by
 * position, size and corner radius. Only geometry lives here, and every constant uses one shared
 * coordinate space.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

/**
 * Because parts is a vararg, each constant passes its pieces as plain arguments, and they arrive
 * as an Array in the order listed.
 */
enum class BiIcon(vararg val parts: BiIconPart) {
    /**
     * The first path is the axis that five chart icons share: it goes from (3,3) down 16 to
     * (3,19), takes a radius-2 corner to (5,21), then runs right 16 to (21,21).
     */
    ChartLine(
        BiIconPart.P("M3 3v16a2 2 0 0 0 2 2h16"),
        BiIconPart.P("m19 9-5 5-4-4-3 3"),
    ),
    ChartArea(
        BiIconPart.P("M3 3v16a2 2 0 0 0 2 2h16"),
        BiIconPart.P(
            "M7 11.207a.5.5 0 0 1 .146-.353l2-2a.5.5 0 0 1 .708 0l3.292 3.292a.5.5 0 0 0 .708 0l4.292-4.292a.5.5 0 0 1 .854.353V16a1 1 0 0 1-1 1H8a1 1 0 0 1-1-1z",
        ),
    ),
    ChartColumn(
        BiIconPart.P("M3 3v16a2 2 0 0 0 2 2h16"),
        BiIconPart.P("M18 17V9"),
        BiIconPart.P("M13 17V5"),
        BiIconPart.P("M8 17v-3"),
    ),
    ChartBar(
        BiIconPart.P("M3 3v16a2 2 0 0 0 2 2h16"),
        BiIconPart.P("M7 16h8"),
        BiIconPart.P("M7 11h12"),
        BiIconPart.P("M7 6h3"),
    ),
    /**
     * Both column rectangles end at y 17 (5+12 and 8+9). Each short path crosses one column at its
     * 4-unit width, from x 11 to 7 and from x 19 to 15, marking a split inside it.
     */
    ChartColumnStacked(
        BiIconPart.P("M11 13H7"),
        BiIconPart.P("M19 9h-4"),
        BiIconPart.P("M3 3v16a2 2 0 0 0 2 2h16"),
        BiIconPart.R(15f, 5f, 4f, 12f, 1f),
        BiIconPart.R(7f, 8f, 4f, 9f, 1f),
    ),
    ChartPie(
        BiIconPart.P("M21 12c.552 0 1.005-.449.95-.998a10 10 0 0 0-8.953-8.951c-.55-.055-.998.398-.998.95v8a1 1 0 0 0 1 1z"),
        BiIconPart.P("M21.21 15.89A10 10 0 1 1 8 2.83"),
    ),
    Hexagon(
        BiIconPart.P("M21 16V8a2 2 0 0 0-1-1.73l-7-4a2 2 0 0 0-2 0l-7 4A2 2 0 0 0 3 8v8a2 2 0 0 0 1 1.73l7 4a2 2 0 0 0 2 0l7-4A2 2 0 0 0 21 16z"),
    ),
    AlignCenterHorizontal(
        BiIconPart.P("M2 12h20"),
        BiIconPart.P("M10 16v4a2 2 0 0 1-2 2H6a2 2 0 0 1-2-2v-4"),
        BiIconPart.P("M10 8V4a2 2 0 0 0-2-2H6a2 2 0 0 0-2 2v4"),
        BiIconPart.P("M20 16v1a2 2 0 0 1-2 2h-2a2 2 0 0 1-2-2v-1"),
        BiIconPart.P("M14 8V7c0-1.1.9-2 2-2h2a2 2 0 0 1 2 2v1"),
    ),
    Funnel(
        BiIconPart.P(
            "M10 20a1 1 0 0 0 .553.895l2 1A1 1 0 0 0 14 21v-7a2 2 0 0 1 .517-1.341L21.74 4.67A1 1 0 0 0 21 3H3a1 1 0 0 0-.742 1.67l7.225 7.989A2 2 0 0 1 10 14z",
        ),
    ),
    Table2(
        BiIconPart.P(
            "M9 3H5a2 2 0 0 0-2 2v4m6-6h10a2 2 0 0 1 2 2v4M9 3v18m0 0h10a2 2 0 0 0 2-2V9M9 21H5a2 2 0 0 1-2-2V9m0 0h18",
        ),
    ),
    Gauge(
        BiIconPart.P("m12 14 4-4"),
        BiIconPart.P("M3.34 19a10 10 0 1 1 17.32 0"),
    ),
    /**
     * The four 7-by-7 squares start at 3 and 14 on each axis, so each ends at 10 or 21 and
     * neighbouring squares sit 4 units apart.
     */
    LayoutGrid(
        BiIconPart.R(3f, 3f, 7f, 7f, 1f),
        BiIconPart.R(14f, 3f, 7f, 7f, 1f),
        BiIconPart.R(14f, 14f, 7f, 7f, 1f),
        BiIconPart.R(3f, 14f, 7f, 7f, 1f),
    ),
    Inbox(
        BiIconPart.P("M22 12h-6l-2 3h-4l-2-3H2"),
        BiIconPart.P("M5.45 5.11 2 12v6a2 2 0 0 0 2 2h16a2 2 0 0 0 2-2v-6l-3.45-6.89A2 2 0 0 0 16.76 4H7.24a2 2 0 0 0-1.79 1.11z"),
    ),
    Lock(
        BiIconPart.R(3f, 11f, 18f, 11f, 2f),
        BiIconPart.P("M7 11V7a5 5 0 0 1 10 0v4"),
    ),
    CalendarX(
        BiIconPart.P("M8 2v4"),
        BiIconPart.P("M16 2v4"),
        BiIconPart.R(3f, 4f, 18f, 18f, 2f),
        BiIconPart.P("M3 10h18"),
        BiIconPart.P("m14 14-4 4"),
        BiIconPart.P("m10 14 4 4"),
    ),
    Copy(
        BiIconPart.R(8f, 8f, 14f, 14f, 2f),
        BiIconPart.P("M4 16c-1.1 0-2-.9-2-2V4c0-1.1.9-2 2-2h10c1.1 0 2 .9 2 2"),
    ),
    ArrowUpRight(
        BiIconPart.P("M7 7h10v10"),
        BiIconPart.P("M7 17 17 7"),
    ),
    ArrowDownRight(
        BiIconPart.P("m7 7 10 10"),
        BiIconPart.P("M17 7v10H7"),
    ),
    ChevronLeft(
        BiIconPart.P("m15 18-6-6 6-6"),
    ),
}
