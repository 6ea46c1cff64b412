/*
 * Derives a chat avatar's letter and background color from the first code point of a trimmed name,
 * so equal names always get the same letter and color.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.ui.graphics.Color

private val ChatAvatarBackgroundColors = listOf(
    Color(0xFF00AA55),
    Color(0xFF009FD4),
    Color(0xFFB381B3),
    Color(0xFF939393),
    Color(0xFFE3BC00),
    Color(0xFFD47500),
    Color(0xFFDC2A2A),
    Color(0xFFD3155A),
    Color(0xFF8E78FF),
    Color(0xFFFF7300),
    Color(0xFFFBB03B),
    Color(0xFFED1E78),
    Color(0xFF009344),
    Color(0xFFED1C24),
    Color(0xFF2E3191),
    Color(0xFFFC7D7B),
    Color(0xFFFFCC00),
    Color(0xFF3AA17D),
    Color(0xFF4F01BB),
    Color(0xFF10C9BD),
    Color(0xFF662D8C),
    Color(0xFF06A7C4),
    Color(0xFF0054AE),
)

fun chatAvatarBackgroundColor(name: String): Color {
    // Blank names fall back to "?". Example: in "Bob", 'B' is 66, and 66 % 23 = 20, so the 21st
    // color is used. In "bob", 98 % 23 gives 6.
    val codePoint = name.trim().ifBlank { "?" }.codePointAt(0)
    return ChatAvatarBackgroundColors[codePoint % ChatAvatarBackgroundColors.size]
}

fun chatAvatarText(name: String): String {
    val codePoint = name.trim().ifBlank { "?" }.codePointAt(0)
    // Building from the code point keeps a surrogate-pair character whole. uppercase() does not
    // depend on the device locale.
    return String(Character.toChars(codePoint)).uppercase()
}
