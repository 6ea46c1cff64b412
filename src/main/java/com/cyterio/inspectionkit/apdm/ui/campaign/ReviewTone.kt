/*
 * Declares a three-value tone enum that has no members or logic.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

internal enum class ReviewTone { Primary, Plain, Quiet }
