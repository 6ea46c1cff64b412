package com.cyterio.inspectionkit.utils.androidsvg;

/**
 * SVG icons of the site lists: the colour they are drawn in is kept in the preferences under
 * KEY_COLOR (a "#RRGGBB" text).
 */
public class SVG {
    public static final String KEY_COLOR = "svg_color";
}
