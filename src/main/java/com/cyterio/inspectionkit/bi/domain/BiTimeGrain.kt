/*
 * Time grains from day to year, each with a wire string; `of` returns null on no match.
 */
package com.cyterio.inspectionkit.bi.domain

enum class BiTimeGrain(val wire: String) {
    Day("day"), Week("week"), Month("month"), Quarter("quarter"), Year("year");

    companion object {
        fun of(value: String?) = entries.firstOrNull { it.wire == value }
    }
}
