/*
 * Renders a single-line recipient search input together with a selector for which field the query
 * matches. The caller owns both the query text and the chosen field value: changes are only
 * reported through onChangeText and onChangeField, and the display updates once the caller passes
 * the new values back in. The composable itself keeps just one flag, whether the picker dialog is
 * open. The field value is resolved against ApdmRecipientSearchField.options to pick the
 * placeholder and label, and the dialog lists those same options.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.cyterio.inspectionkit.apdm.domain.ApdmRecipientSearchField
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/** 收件人搜索栏：BasicTextField 输入 + 弹窗选择搜索方式。 */
@Composable
fun RecipientSearchBar(
    text: String,
    field: String,
    onChangeText: (String) -> Unit,
    onChangeField: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered across recompositions, so the dialog stays open while the caller recomposes with
    // new text. It is reset when an option is chosen or the dialog is dismissed.
    var picking by remember { mutableStateOf(false) }
    // Falls back to the first option when field matches no option value, so a placeholder and
    // label always exist. This assumes options is non-empty, because first() throws on an empty
    // list.
    val option = ApdmRecipientSearchField.options.firstOrNull { it.value == field }
        ?: ApdmRecipientSearchField.options.first()

    val shape = RoundedCornerShape(12.dp)
    // Children are laid out left to right: search icon, the weighted input area, the clear button
    // (only while text is non-empty), a 1dp divider, then the field trigger. The weighted Box
    // takes whatever width the others leave.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(shape)
            .background(PrilevioAiColors.card)
            .border(1.dp, PrilevioAiColors.border, shape),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            PrilevioAiIcons.search, contentDescription = null,
            modifier = Modifier
                .padding(start = 12.dp)
                .size(16.dp),
            tint = PrilevioAiColors.mutedForeground
        )
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // BasicTextField has no placeholder slot, so the hint is drawn underneath it in the
            // same TopStart-aligned Box. It is composed only while the query is empty.
            if (text.isEmpty()) {
                Text(
                    text = option.placeholder,
                    fontSize = 14.sp,
                    color = PrilevioAiColors.mutedForeground
                )
            }
            // onValueChange truncates before reporting. For example, if MaxLength were 20, pasting
            // 25 characters would pass only the first 20 to the caller. The text parameter itself
            // is displayed as given and is not truncated here.
            BasicTextField(
                value = text,
                onValueChange = { onChangeText(it.take(ApdmRecipientSearchField.MaxLength)) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = PrilevioAiColors.foreground, fontSize = 14.sp),
                keyboardOptions = KeyboardOptions(
                    capitalization = if (field == "plate") {
                        // Requests upper-case keyboard input only when field is exactly the string
                        // "plate". Every other field value gets no capitalization.
                        KeyboardCapitalization.Characters
                    } else {
                        KeyboardCapitalization.None
                    },
                ),
                singleLine = true,
                cursorBrush = SolidColor(PrilevioAiColors.primary)
            )
        }
        // 清空按钮
        if (text.isNotEmpty()) {
            // Tapping sends an empty string to the caller. Once the caller passes it back, this
            // button disappears and the placeholder shows again.
            Box(
                modifier = Modifier
                    .semantics(mergeDescendants = false) {}
                    .size(17.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFB0B0B6))
                    .clickable { onChangeText("") },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    PrilevioAiIcons.x, contentDescription = null,
                    modifier = Modifier.size(11.dp),
                    tint = Color.White
                )
            }
        }
        // 搜索方式触发
        Box(
            modifier = Modifier
                .padding(start = 10.dp)
                .width(1.dp)
                .height(40.dp)
                .background(PrilevioAiColors.border)
        )
        // The content description includes the current option label, so accessibility services
        // read out the active search mode. Tapping anywhere in this row opens the picker.
        Row(
            modifier = Modifier
                .semantics { contentDescription = "搜索方式：${option.label}" }
                .clickable { picking = true }
                .padding(start = 10.dp, end = 12.dp)
                .height(40.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = option.label,
                fontSize = 13.sp,
                color = PrilevioAiColors.foreground
            )
            Icon(
                PrilevioAiIcons.chevronDown, contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = PrilevioAiColors.mutedForeground
            )
        }
    }

    // The Dialog exists only while picking is true. Dismissing it, for example with back or an
    // outside tap, just closes it and leaves field unchanged.
    if (picking) {
        Dialog(onDismissRequest = { picking = false }) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(PrilevioAiColors.card)
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    "搜索方式",
                    fontSize = 13.sp,
                    color = PrilevioAiColors.mutedForeground
                )
                // Each row reports its value to the caller and closes the dialog in the same
                // click. Both the checkmark and the trigger label follow the caller's field, not a
                // local copy.
                ApdmRecipientSearchField.options.forEach { item ->
                    val selected = item.value == field
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onChangeField(item.value); picking = false }
                            .padding(vertical = 14.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            item.label,
                            fontSize = 15.sp,
                            color = if (selected) PrilevioAiColors.primary else PrilevioAiColors.foreground
                        )
                        if (selected) {
                            Icon(
                                PrilevioAiIcons.check, contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = PrilevioAiColors.primary
                            )
                        }
                    }
                }
            }
        }
    }
}
