/*
 * Draws a labelled draft-message box that shows either an editable field or read-only text,
 * depending on whether the state is Edit or Read. The text is hoisted: the field only reports each
 * change through state.onChangeText, so it shows new input only after the caller passes the
 * updated text back in. One isEdit flag derived from the state sets the shell colours, the
 * auto-focus and the character counter, which is shown only during editing.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 草稿矩形容器 (DraftWell).
 *
 * Layout:
 *   Column(Modifier.padding(top=14.dp), Alignment.Start):
 *     1. Row(verticalAlignment = Bottom):
 *          Text("拟发送消息", 12sp, Medium, color = DesignRoles.textSecondary)
 *          if status.isNotEmpty():
 *            Text(status, 12sp, color = DesignRoles.textTertiary, padding-start 8.dp)
 *     2. Shell (padding top 6.dp, full width, RoundedCornerShape(10.dp), 1.dp border,
 *        inner padding h 12 v 10):
 *         when (state):
 *           Edit -> BasicTextField(
 *                      value = text, onValueChange = state.onChangeText,
 *                      enabled = !state.disabled, singleLine = false,
 *                      textStyle = TextStyle(fontSize=14.sp, lineHeight=21.sp,
 *                                            color = DesignRoles.textPrimary),
 *                      modifier = focusRequester().fillMaxWidth().heightIn(min = 84.dp))
 *                     + auto-focus on enter Edit
 *           Read -> Text(text, 14sp, lineHeight=21sp, color = DesignRoles.textPrimary)
 *     3. (Edit only) Text("${text.length}/${state.limit} 字", 12sp,
 *                          color = if (text.length > state.limit) DesignRoles.statusDanger
 *                                  else DesignRoles.textTertiary,
 *                          Alignment.End)
 *
 * Shell colours:
 *   Edit -> border = DesignRoles.interactive, fill = DesignRoles.bgSurface
 *   Read -> border = DesignRoles.bgSunken,    fill = DesignRoles.bgSunken
 */
@Composable
fun DraftWell(
    status: String,
    text: String,
    state: DraftWellState,
    modifier: Modifier = Modifier,
) {
    val isEdit = state is DraftWellState.Edit
    // remember keeps a single FocusRequester across recompositions, so the effect below and the
    // text field's modifier refer to the same object.
    val focusRequester = remember { FocusRequester() }
    // Keyed on the boolean rather than the state object, so focus is requested only when Read
    // flips to Edit; a new Edit value, such as one with a different disabled flag, keeps the key
    // true and does not refocus. The effect runs after composition, when the field carrying the
    // requester is already in place.
    LaunchedEffect(isEdit) {
        if (isEdit) focusRequester.requestFocus()
    }

    Column(
        modifier = modifier.padding(top = 14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Header row
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                text = "拟发送消息",
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                color = DesignRoles.textSecondary,
            )
            // With an empty status, the second Text and its 8.dp start gap are left out entirely.
            if (status.isNotEmpty()) {
                Text(
                    text = status,
                    modifier = Modifier.padding(start = 8.dp),
                    fontSize = 12.sp,
                    color = DesignRoles.textTertiary,
                )
            }
        }

        val shape = RoundedCornerShape(10.dp)
        // In Read mode, border and fill use the same colour, so the box looks borderless while
        // keeping the same size as in Edit mode.
        val shellBorder = if (isEdit) DesignRoles.interactive else DesignRoles.bgSunken
        val shellFill = if (isEdit) DesignRoles.bgSurface else DesignRoles.bgSunken

        // Modifiers apply from outside in: the 6.dp gap sits outside the border, the background
        // uses the same rounded shape so its corners stay inside the border, and the final padding
        // insets only the content.
        Column(
            modifier = Modifier
                .padding(top = 6.dp)
                .fillMaxWidth()
                .border(width = 1.dp, color = shellBorder, shape = shape)
                .background(color = shellFill, shape = shape)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Edit is matched by type because its fields are read below; Read is matched by
            // equality.
            when (state) {
                is DraftWellState.Edit -> {
                    // The limit is not enforced on this BasicTextField; only the
                    // `${n}/${limit} 字` counter below is rendered.
                    BasicTextField(
                        value = text,
                        onValueChange = state.onChangeText,
                        enabled = !state.disabled,
                        singleLine = false,
                        textStyle = TextStyle(
                            fontSize = 14.sp,
                            lineHeight = 21.sp,
                            color = DesignRoles.textPrimary,
                        ),
                        cursorBrush = SolidColor(DesignRoles.interactive),
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .fillMaxWidth()
                            .heightIn(min = 84.dp)
                            .semantics { contentDescription = "拟发送消息" },
                        keyboardOptions = KeyboardOptions(autoCorrectEnabled = false),
                    )
                }
                // Read mode shows the text with the same size and line height as the field, so
                // switching modes does not reflow the lines.
                DraftWellState.Read -> {
                    Text(
                        text = text,
                        fontSize = 14.sp,
                        lineHeight = 21.sp,
                        color = DesignRoles.textPrimary,
                    )
                }
            }
        }

        // The smart cast to Edit gives access to limit; the counter is not drawn at all in Read
        // mode.
        if (state is DraftWellState.Edit) {
            val limit = state.limit
            // String.length counts UTF-16 code units, so a character outside the Basic
            // Multilingual Plane, such as many emoji, adds 2 to the count.
            val len = text.length
            // The comparison is strictly greater-than: with limit 200, a length of 200 shows
            // "200/200 字" in the tertiary colour, while 201 shows "201/200 字" in the danger
            // colour.
            Text(
                text = "$len/$limit 字",
                fontSize = 12.sp,
                color = if (len > limit) DesignRoles.statusDanger else DesignRoles.textTertiary,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = 4.dp),
            )
        }
    }
}
