/*
 * Gender enum where each value carries its lowercase string form in wire, separate from the
 * constant name.
 */
package com.cyterio.inspectionkit.coaching.domain

enum class CustomerGender(val wire: String) { Male("male"), Female("female") }
