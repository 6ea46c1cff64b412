/*
 * Horizontal alignment choices for a column, one of three fixed values.
 */
package com.cyterio.inspectionkit.composeUI.message.markdown

enum class ColumnAlign { Left, Center, Right }
