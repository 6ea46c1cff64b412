/*
 * Maps blend join kinds to wire strings; of returns null for null or any unmatched value.
 */
package com.cyterio.inspectionkit.bi.domain

/** 多源混合的连接方式。 */
enum class BiBlendJoin(val wire: String) { Left("left"), Inner("inner"), Full("full");
    companion object { fun of(value: String?): BiBlendJoin? = entries.firstOrNull { it.wire == value } }
}
