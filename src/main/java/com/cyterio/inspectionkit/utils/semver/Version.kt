/*
 * Parses text through valueOf into a fixed value whose five fields come straight from the
 * pattern's groups, and compareTo orders values field by field for equals and the infix tests to
 * build on. The constructor is private, so every instance has passed the pattern. toString writes
 * the same form back, with numbers written without leading zeros, so "01.2.3" prints as "1.2.3".
 */
package com.cyterio.inspectionkit.utils.semver

/**
 * A semantic version "MAJOR.MINOR.PATCH[-PRERELEASE][+BUILD]" as the app and the update server
 * write it. Versions compare by major, minor and patch; a pre-release sorts before its release;
 * build metadata is ignored.
 */
class Version private constructor(
    val majorVersion: Int,
    val minorVersion: Int,
    val patchVersion: Int,
    val preReleaseVersion: String,
    val buildMetadata: String,
) : Comparable<Version> {

    /**
     * Stops at the first number that differs, so 2.0.0 is greater than 1.9.9 without the minor
     * version being read.
     */
    override fun compareTo(other: Version): Int {
        compareValues(majorVersion, other.majorVersion).let { if (it != 0) return it }
        compareValues(minorVersion, other.minorVersion).let { if (it != 0) return it }
        compareValues(patchVersion, other.patchVersion).let { if (it != 0) return it }
        return comparePreRelease(preReleaseVersion, other.preReleaseVersion)
    }

    infix fun greaterThan(other: Version): Boolean = this > other

    infix fun greaterThanOrEqualTo(other: Version): Boolean = this >= other

    infix fun lessThan(other: Version): Boolean = this < other

    /**
     * Equality follows the ordering, so 1.0.0+a equals 1.0.0+b, since compareTo never reads build
     * metadata.
     */
    override fun equals(other: Any?): Boolean = other is Version && compareTo(other) == 0

    override fun hashCode(): Int = (majorVersion * 31 + minorVersion) * 31 + patchVersion + preReleaseVersion.hashCode()

    override fun toString(): String = buildString {
        append(majorVersion).append('.').append(minorVersion).append('.').append(patchVersion)
        if (preReleaseVersion.isNotEmpty()) append('-').append(preReleaseVersion)
        if (buildMetadata.isNotEmpty()) append('+').append(buildMetadata)
    }

    companion object {
        /**
         * Anchored at both ends, so "1.2.3 beta" fails. A group that did not match reads as an
         * empty string, which the fields take to mean none.
         */
        private val PATTERN = Regex("""^(\d+)\.(\d+)\.(\d+)(?:-([0-9A-Za-z.-]+))?(?:\+([0-9A-Za-z.-]+))?$""")

        /** Parses [version]; throws [IllegalArgumentException] when it is null or malformed. */
        @JvmStatic
        fun valueOf(version: String?): Version {
            // A null becomes an empty string, which the pattern rejects, so null and blank input
            // both throw. Surrounding spaces are trimmed first, so " 1.2.3 " parses.
            val m = PATTERN.matchEntire(version?.trim() ?: "")
                ?: throw IllegalArgumentException("Not a semantic version: $version")
            // A number too large for Int makes toInt throw NumberFormatException, which is itself
            // an IllegalArgumentException.
            return Version(
                m.groupValues[1].toInt(),
                m.groupValues[2].toInt(),
                m.groupValues[3].toInt(),
                m.groupValues[4],
                m.groupValues[5],
            )
        }

        /** Dot-separated identifiers: numbers compare numerically and below text; fewer fields sort first. */
        private fun comparePreRelease(a: String, b: String): Int {
            if (a == b) return 0
            // An empty side is a release, which sorts after any pre-release: 1.0.0 is greater than
            // 1.0.0-rc.1.
            if (a.isEmpty()) return 1
            if (b.isEmpty()) return -1
            val pa = a.split('.')
            val pb = b.split('.')
            for (i in 0 until minOf(pa.size, pb.size)) {
                // Identifiers that fit an Int compare as numbers, so "rc.10" follows "rc.2". Text
                // compares by character code, and a number sorts below text, so "1" comes before
                // "alpha".
                val na = pa[i].toIntOrNull()
                val nb = pb[i].toIntOrNull()
                val c = when {
                    na != null && nb != null -> na.compareTo(nb)
                    na != null -> -1
                    nb != null -> 1
                    else -> pa[i].compareTo(pb[i])
                }
                if (c != 0) return c
            }
            // All shared fields are equal here, so the longer list is the greater one: "alpha"
            // comes before "alpha.1".
            return pa.size.compareTo(pb.size)
        }
    }
}
