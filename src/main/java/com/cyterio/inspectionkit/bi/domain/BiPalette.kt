/*
 * Lists the palette presets and maps each to the string used on the wire.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 色板预设
 * @param wire 协议值
 */
enum class BiPalette(val wire: String) {
    Default("default"),
    Warm("warm"),
    Cool("cool"),
    Calm("calm"),
    Vivid("vivid"),
    Mono("mono"),
    Business("business"),
    Morandi("morandi"),
    Earth("earth"),
    Forest("forest"),
    Candy("candy"),
    Ocean("ocean"),
    Sunset("sunset"),
    Retro("retro"),
    Chinese("chinese");

    /**
     * of matches wire exactly and case-sensitively, returning null for null or unknown strings.
     */
    companion object {
        /** 按协议值查找 */
        fun of(value: String?): BiPalette? = values().find { it.wire == value }
    }
}
