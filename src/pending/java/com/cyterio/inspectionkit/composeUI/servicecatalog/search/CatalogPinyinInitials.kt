package com.cyterio.inspectionkit.composeUI.servicecatalog.search

object CatalogPinyinInitials {
    private val initials: Map<Char, Char> by lazy {
        buildInitials()
    }

    /**
     * Known chars become their initial. ASCII letters and digits pass through with case kept. All
     * else, spaces included, is dropped.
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
