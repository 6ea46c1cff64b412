/*
 * Four button tone options; the enum itself sets no colours.
 */
package com.cyterio.inspectionkit.bi.ui.components

enum class BiButtonTone { Primary, Secondary, Danger, Quiet }
