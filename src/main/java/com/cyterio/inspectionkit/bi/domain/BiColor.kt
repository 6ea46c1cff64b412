/*
 * Fixed color palette pairing each serialized name with a hex RGB string, plus a lookup from name
 * to entry.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * Preset color palette; [wire] is the serialized name, [hex] the RGB value.
 */
enum class BiColor(val wire: String, val hex: String) {
    /**
     * Every wire name is a distinct lowercase word and every hex value is "#" plus six hex digits,
     * so the first match in of is the only one.
     */
    Blue("blue", "#3B82F6"),
    Sky("sky", "#0EA5E9"),
    Cyan("cyan", "#06B6D4"),
    Teal("teal", "#14B8A6"),
    Green("green", "#10B981"),
    Lime("lime", "#84CC16"),
    Yellow("yellow", "#EAB308"),
    Amber("amber", "#F59E0B"),
    Orange("orange", "#F97316"),
    Red("red", "#EF4444"),
    Rose("rose", "#F43F5E"),
    Pink("pink", "#EC4899"),
    Purple("purple", "#A855F7"),
    Violet("violet", "#8B5CF6"),
    Indigo("indigo", "#6366F1"),
    Navy("navy", "#1E3A8A"),
    Slate("slate", "#64748B"),
    Gray("gray", "#9CA3AF"),
    Gold("gold", "#CA8A04"),
    Brown("brown", "#92400E"),
    Olive("olive", "#6B7F2A"),
    Pine("pine", "#166534"),
    Emerald("emerald", "#059669"),
    Mint("mint", "#34D399"),
    Lavender("lavender", "#A78BFA"),
    Coral("coral", "#FB7F6B"),
    Sage("sage", "#8FA98F"),
    Mauve("mauve", "#B48A9A"),
    Mist("mist", "#8EA9C1"),
    Sand("sand", "#D2B48C"),
    Taupe("taupe", "#A38F85"),
    Wine("wine", "#9F1239");

    companion object {
        /**
         * Compares against wire, not the enum name, so "Blue" or "BLUE" return null, as does null.
         */
        fun of(value: String?): BiColor? =
            entries.firstOrNull { it.wire == value }
    }
}
