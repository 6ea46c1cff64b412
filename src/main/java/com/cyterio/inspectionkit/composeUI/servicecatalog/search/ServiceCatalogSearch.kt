/*
 * Ranks catalog documents against a query by approximate matching on each document's name and
 * pinyin-initials fields. search lowercases each non-blank field and the query and passes them to
 * match. match splits long patterns into 32-character chunks and averages their bitap scores.
 * bitap returns a score where lower means fewer errors, plus the character ranges it flagged.
 * search multiplies field scores, counts verbatim query substrings, blends both into customScore,
 * orders by it and, when construction is false, drops repeated category, group and name
 * combinations.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.search

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Bitap-based fuzzy search over catalog documents, matching on name and pinyin initials.
 */
object ServiceCatalogSearch {
    fun search(
        documents: List<CatalogSearchDocument>,
        query: String,
        construction: Boolean
    ): List<CatalogSearchResult> {
        // Only construction mode trims; otherwise surrounding spaces stay part of the query, so a
        // query of only spaces passes the empty check.
        val normalizedQuery = if (construction) query.trim() else query
        if (normalizedQuery.isEmpty()) return emptyList()

        val searchQuery = normalizedQuery.lowercase()
        val provisional = documents.mapIndexedNotNull { index, document ->
            val matches = mutableListOf<CatalogSearchMatch>()
            var fuseScore = 1.0

            for ((field, value) in listOf("name" to document.name, "pyInitials" to document.pyInitials)) {
                if (value.isNullOrBlank()) continue
                val match = match(value.lowercase(), searchQuery)
                if (!match.found) continue

                val words = Regex("[^ ]+").findAll(value).count().coerceAtLeast(1)
                // fieldNorm is 1/sqrt(word count) rounded to three decimals: a four-word name
                // gives 0.5, so a field score of 0.04 multiplies fuseScore by 0.2.
                val fieldNorm = kotlin.math.floor(1000.0 / sqrt(words.toDouble()) + 0.5) / 1000.0
                // An exact match scores 0.0, which would zero the whole product; the smallest ulp
                // of 1.0 keeps it positive but negligible.
                val safeScore = if (match.score == 0.0) Math.ulp(1.0) else match.score
                fuseScore *= safeScore.pow(fieldNorm)
                matches += CatalogSearchMatch(field, match.ranges)
            }

            if (matches.isEmpty()) {
                null
            } else {
                var exactMatches = 0
                // Substrings are checked against the name when it matched, otherwise against the
                // pinyin initials.
                val longest = if (matches.any { it.field == "name" }) {
                    document.name
                } else {
                    document.pyInitials.orEmpty()
                }
                // Count every substring of the query that occurs verbatim in the matched field
                for (len in 1..normalizedQuery.length) {
                    for (start in 0..normalizedQuery.length - len) {
                        val sub = normalizedQuery.substring(start, start + len)
                        if (longest.contains(sub)) exactMatches++
                    }
                }
                CatalogSearchResult(
                    index,
                    matches,
                    fuseScore,
                    exactMatches,
                    exactMatches * 0.6 + (if (fuseScore != 0.0) 1.0 - fuseScore else 0.0) * 0.4
                )
            }
        }

        // Ascending fuse score, then index, fixes the order in which entries reach the insertion
        // pass below, which settles ties.
        val sorted = provisional.sortedWith(
            compareBy<CatalogSearchResult> { it.score }.thenBy { it.index }
        )
        var ordered = mutableListOf<CatalogSearchResult>()
        for (r in sorted) {
            // Insertion sort, descending by customScore; scores within 0.001 compare by
            // exactMatches. A new entry goes before the first one it beats, so full ties keep
            // their earlier order.
            val insertAt = ordered.indexOfFirst { o ->
                if (kotlin.math.abs(r.customScore - o.customScore) < 0.001) {
                    r.exactMatches > o.exactMatches
                } else {
                    r.customScore > o.customScore
                }
            }
            if (insertAt < 0) ordered.add(r) else ordered.add(insertAt, r)
        }

        if (!construction) {
            val seen = HashSet<String>()
            // HashSet.add returns false for a repeated key, so only the highest-ranked document
            // per key survives.
            ordered = ordered.filter { r ->
                val doc = documents[r.index]
                val key = "${doc.category}:${doc.group}:${doc.name}"
                seen.add(key)
            }.toMutableList()
        }

        return ordered
    }

    private data class Match(val found: Boolean, val score: Double, val ranges: List<IntRange>)

    private fun match(text: String, pattern: String): Match {
        if (text == pattern) return Match(true, 0.0, listOf(text.indices))
        val chunks = mutableListOf<Pair<String, Int>>()
        /**
         * Masks are Int, so patterns longer than 32 are chunked: 70 characters give chunks at 0
         * and 32 plus the last 32 starting at 38.
         */
        if (pattern.length <= 32) {
            chunks += pattern to 0
        } else {
            val remainder = pattern.length % 32
            val size = pattern.length - remainder
            for (i in 0 until size step 32) chunks += pattern.substring(i, i + 32) to i
            if (remainder != 0) chunks += pattern.takeLast(32) to pattern.length - 32
        }

        val results = chunks.map { (part, start) -> bitap(text, part, start) }
        val found = results.any { it.found }
        /**
         * The average covers every chunk, including chunks that were not found.
         */
        val average = if (!found) 1.0 else results.sumOf { it.score } / results.size
        val ranges = results.filter { it.found }.flatMap { it.ranges }
        return Match(found, average, ranges)
    }

    /** Bitap approximate match of [pattern] in [text], searching around [location]. */
    @Suppress("CyclomaticComplexMethod")
    private fun bitap(text: String, pattern: String, location: Int): Match {
        val threshold = 0.6
        val patternMask = HashMap<Char, Int>()
        // Each character gets a bit per position, counted from the pattern's end: for "abc", a is
        // 4, b is 2 and c is 1.
        pattern.forEachIndexed { index, c ->
            patternMask[c] = (patternMask[c] ?: 0) or (1 shl (pattern.length - index - 1))
        }
        val location = location.coerceIn(0, text.length)
        val matchMask = BooleanArray(text.length + pattern.length + 1)
        var bestLocation = -1
        var score = 1.0
        var searchFrom = location
        var rawThreshold = threshold
        // Every verbatim occurrence after location is marked for highlighting, and any such
        // occurrence lowers rawThreshold to 0.
        while (true) {
            val next = text.indexOf(pattern, searchFrom)
            if (next < 0) break
            val nextLocation = next + pattern.length
            searchFrom = nextLocation
            for (i in pattern.indices) matchMask[next + i] = true
            rawThreshold = 0.0
        }

        var last = IntArray(0)
        fun prev(index: Int): Int = last.getOrElse(index) { 0 }

        val mask = 1 shl (pattern.length - 1)
        var binMax = pattern.length + text.length
        for (i in pattern.indices) {
            var binMin = 0
            var binMid = binMax
            while (binMin < binMid) {
                // The test depends only on i, so binMid ends at binMax while i/len stays within
                // rawThreshold, and otherwise falls to 0, also shrinking binMax for later rows.
                if (i.toDouble() / pattern.length <= rawThreshold) binMin = binMid else binMax = binMid
                binMid = (binMax - binMin) / 2 + binMin
            }
            var start = max(1, location - binMid + 1)
            var end = min(location + binMid, text.length) + pattern.length
            val current = IntArray(end + 2)
            // The sentinel seeds row i with its i low bits set, allowing i errors before the scan
            // starts.
            current[end + 1] = (1 shl i) - 1
            var j = end
            while (j >= start) {
                val ch = text.getOrNull(j - 1)
                val charMask = ch?.let { patternMask[it] ?: 0 } ?: 0
                // Scanned positions are flagged wherever the character occurs anywhere in the
                // pattern, so highlights can exceed the aligned match.
                matchMask[j - 1] = charMask != 0
                current[j] = ((current[j + 1] shl 1) or 1) and charMask
                if (i > 0) current[j] = current[j] or (((prev(j + 1) or prev(j)) shl 1) or 1) or prev(j + 1)
                // The top bit means the whole pattern ended at j-1 with i errors; that yields
                // score i/len.
                if (current[j] and mask != 0) {
                    score = i.toDouble() / pattern.length
                    if (score <= rawThreshold) {
                        rawThreshold = score
                        bestLocation = j - 1
                        if (bestLocation <= location) break
                        // A better match further right narrows the scan start to its mirror around
                        // location.
                        start = max(1, 2 * location - bestLocation)
                    }
                }
                j--
            }
            // Rows stop once one more error would exceed the best score found.
            if ((i + 1).toDouble() / pattern.length > rawThreshold) break
            last = current
        }

        val ranges = ArrayList<IntRange>()
        var start = -1
        // Runs of true become ranges: [F,T,T,F,T] gives 1..2 and 4..4.
        matchMask.forEachIndexed { i, matched ->
            if (matched && start < 0) {
                start = i
            }
            if (!matched && start >= 0) {
                ranges += start until i
                start = -1
            }
        }
        if (start >= 0) ranges += start..matchMask.lastIndex

        // The 0.001 floor keeps fuzzy hits above the 0.0 that match returns for identical text.
        val clamped = max(0.001, score)
        return Match(bestLocation >= 0 && ranges.isNotEmpty(), clamped, ranges)
    }
}
