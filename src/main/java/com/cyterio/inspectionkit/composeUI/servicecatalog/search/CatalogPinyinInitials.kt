/*
 * Maps Chinese characters to the uppercase initial of their pinyin. of() swaps each mapped
 * character for its letter, keeps ASCII letters and digits, and drops everything else.
 * buildInitials() builds the lookup table lazily on first use.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.search

object CatalogPinyinInitials {
    private val initials: Map<Char, Char> by lazy {
        buildInitials()
    }

    /**
     * Example: "ab-1 x" yields "ab1x", and ASCII letters keep their case.
     */
    fun of(value: String): String = buildString(value.length) {
        for (char in value) {
            val initial = initials[char]
            if (initial != null) {
                append(initial)
            } else if (char in 'a'..'z' || char in 'A'..'Z' || char in '0'..'9') {
                append(char)
            }
        }
    }
}

/**
 * First-level GB2312 hanzi are ordered by pinyin, so each one's initial follows from where its
 * GB2312 code falls among the first codes of each initial letter.
 */
private fun buildInitials(): Map<Char, Char> {
    // The last of these 24 codes only closes the range, so each of the 23 letters covers
    // [starts[i], starts[i+1]).
    val starts = intArrayOf(
        0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
        0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
        0xD4D1, 0xD7FA,
    )
    val letters = "ABCDEFGHJKLMNOPQRSTWXYZ"
    val gb2312 = java.nio.charset.Charset.forName("GB2312")
    val result = HashMap<Char, Char>()
    for (code in 0x4E00..0x9FA5) {
        val char = code.toChar()
        val bytes = char.toString().toByteArray(gb2312)
        if (bytes.size != 2) continue
        // Bytes are signed, so each is masked with 0xFF before being joined as the high and low
        // byte.
        val gb = ((bytes[0].toInt() and 0xFF) shl 8) or (bytes[1].toInt() and 0xFF)
        // Dropping codes outside [first, last) keeps index within 0..22. For example, a code from
        // starts[2] up to just below starts[3] gives 'C'.
        if (gb < starts.first() || gb >= starts.last()) continue
        val index = starts.indexOfLast { it <= gb }
        result[char] = letters[index]
    }
    return result
}
