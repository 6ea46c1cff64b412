package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/** search input */
@Composable
fun SearchBox(value: String, onChange: (String) -> Unit) {
    // The state is seeded from value only on first composition and is restored after recreation,
    // so later changes to value from the caller do not replace text.
    var text by rememberSaveable { mutableStateOf(value) }
    val shape = RoundedCornerShape(12.dp)
    // Input is capped at 50 characters before it is reported to the caller
    val onTextChange: (String) -> Unit = { next: String ->
        text = next.take(50)
        onChange(text)
    }
    // Clip comes before background so the fill takes the rounded shape, and padding comes last so
    // it insets only the content.
    Row(Modifier.fillMaxWidth().height(44.dp).clip(shape).background(PrilevioAiColors.card).border(1.dp, PrilevioAiColors.border, shape).padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // No content description is given because the text field carries its own.
        Icon(PrilevioAiIcons.search, null, Modifier.size(18.dp), tint = PrilevioAiColors.mutedForeground)
        // inner() must run even while the placeholder shows, or the editable text is not drawn.
        BasicTextField(text, onTextChange, Modifier.weight(1f).semantics { contentDescription = "案例检索框" }, singleLine = true, textStyle = TextStyle(color = PrilevioAiColors.foreground, fontSize = 14.sp), keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search), cursorBrush = SolidColor(PrilevioAiColors.primary), decorationBox = { inner -> Box(contentAlignment = Alignment.CenterStart) { if (text.isEmpty()) Text("搜索案例、标签，如“换机油”“比价”", fontSize = 14.sp, color = PrilevioAiColors.mutedForeground, maxLines = 1); inner() } })
    }
}
