/*
 * Reusable Compose controls for a review form: a caption label, a white card section, a bordered
 * text field, a row of selectable option boxes, and a full-width action button. All of them take
 * their colours from ReviewControlColors. The inputs hold no state of their own. Each one shows
 * the `value` it is given and reports changes through its callback, so the caller stores the value
 * and passes the new one back. The choice boxes and the action button handle taps through
 * `apdmPressable`, which gets an accessibility label and an enabled flag.
 */
package com.cyterio.inspectionkit.apdm.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ReviewLabel(value: String, modifier: Modifier = Modifier) {
  Text(text = value, modifier = modifier.padding(bottom = 8.dp), color = ReviewControlColors.label, fontSize = 14.sp)
}

@Composable
fun ReviewSection(
  title: String,
  description: String? = null,
  content: @Composable ColumnScope.() -> Unit,
) {
  // One shape is used by both shadow and clip so the shadow outline and the clipped white fill
  // share the same rounded corners.
  val shape = RoundedCornerShape(10.dp)
  Column(
    modifier = Modifier
      .padding(bottom = 16.dp)
      .fillMaxWidth()
      .shadow(2.dp, shape)
      .clip(shape)
      .background(Color.White),
  ) {
    // A minimum height instead of a fixed one lets a long, wrapping title grow the header rather
    // than be cut off.
    Box(Modifier.fillMaxWidth().heightIn(min = 44.dp).padding(horizontal = 15.dp), contentAlignment = Alignment.CenterStart) {
      Text(title, color = Color.Black, fontSize = 18.sp, lineHeight = 20.sp)
    }
    HorizontalDivider(thickness = 1.dp, color = ReviewControlColors.cardBorder)
    // The description renders only when non-null; an empty string still produces a Text with 12dp
    // bottom padding.
    Column(modifier = Modifier.fillMaxWidth().padding(15.dp), content = {
      description?.let { Text(it, modifier = Modifier.padding(bottom = 12.dp), color = ReviewControlColors.label, fontSize = 14.sp) }
      content()
    })
  }
}

@Composable
fun ReviewField(
  label: String,
  value: String,
  onChange: (String) -> Unit,
  multiline: Boolean = false,
  placeholder: String? = null,
  disabled: Boolean = false,
) {
  Column(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
    Text(label, modifier = Modifier.padding(bottom = 6.dp), color = ReviewControlColors.formLabel, fontSize = 14.sp)
    val shape = RoundedCornerShape(8.dp)
    // Controlled field: it displays `value` and forwards edits to `onChange`, so typed text only
    // appears once the caller feeds the new string back in.
    BasicTextField(
      value = value,
      onValueChange = onChange,
      modifier = Modifier.fillMaxWidth().heightIn(min = if (multiline) 84.dp else 44.dp).border(1.dp, ReviewControlColors.inputBorder, shape).semantics { contentDescription = label },
      enabled = !disabled,
      textStyle = TextStyle(color = ReviewControlColors.inputText, fontSize = 14.sp),
      singleLine = !multiline,
      cursorBrush = SolidColor(ReviewControlColors.primary),
      decorationBox = { inner ->
        Box(Modifier.padding(10.dp), contentAlignment = Alignment.TopStart) {
          // The placeholder is drawn under the inner text field in the same Box and disappears as
          // soon as `value` becomes non-empty.
          if (value.isEmpty() && placeholder != null) Text(placeholder, color = ReviewControlColors.placeholder, fontSize = 14.sp)
          inner()
        }
      },
    )
  }
}

@Composable
fun ReviewChoice(
  label: String,
  value: String,
  options: List<Pair<String, String>>,
  onChange: (String) -> Unit,
  disabled: Boolean = false,
) {
  Column(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
    Text(label, modifier = Modifier.padding(bottom = 8.dp), color = ReviewControlColors.formLabel, fontSize = 14.sp)
    FlowRow {
      // Each pair is (stored value, shown label). A box counts as selected when its first element
      // equals `value`, so no box is highlighted if `value` matches none, and every duplicate is
      // highlighted if several match.
      options.forEach { (optionValue, optionLabel) ->
        val selected = optionValue == value
        val shape = RoundedCornerShape(8.dp)
        Box(
          modifier = Modifier
            .padding(end = 6.dp, bottom = 6.dp)
            .clip(shape)
            .border(1.dp, if (selected) ReviewControlColors.primary else ReviewControlColors.inputBorder, shape)
            .apdmPressable({ onChange(optionValue) }, 1f, label = optionLabel, enabled = !disabled)
            .padding(10.dp),
          contentAlignment = Alignment.TopStart,
        ) {
          Text(optionLabel, color = if (selected) ReviewControlColors.primary else ReviewControlColors.label, fontSize = 14.sp)
        }
      }
    }
  }
}

@Composable
fun ReviewAction(
  title: String,
  onPress: () -> Unit,
  disabled: Boolean = false,
  loading: Boolean = false,
  tone: ReviewActionTone = ReviewActionTone.Primary,
) {
  // A 25dp corner radius on a 50dp-tall box gives fully rounded ends.
  val shape = RoundedCornerShape(25.dp)
  val isPrimary = tone == ReviewActionTone.Primary
  Box(
    modifier = Modifier
      .padding(top = 8.dp)
      .fillMaxWidth()
      .height(50.dp)
      .clip(shape)
      .background(if (isPrimary) ReviewControlColors.primary else Color.Transparent)
      .then(if (isPrimary) Modifier else Modifier.border(1.dp, if (tone == ReviewActionTone.Destructive) ReviewControlColors.danger else ReviewControlColors.inputBorder, shape))
      .apdmPressable(onPress, 0.2f, label = title, enabled = !disabled && !loading)
      .padding(horizontal = 35.dp),
    contentAlignment = Alignment.Center,
  ) {
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
      if (loading) {
        // The spinner uses the same colour as the title so it contrasts with either the filled or
        // the transparent background.
        CircularProgressIndicator(
          modifier = Modifier.size(15.dp),
          color = if (isPrimary) Color.White else ReviewControlColors.label,
          strokeWidth = 2.dp,
        )
        Spacer(Modifier.width(4.dp))
      }
      Text(title, color = if (isPrimary) Color.White else ReviewControlColors.label, fontSize = 14.sp, lineHeight = 22.sp)
    }
  }
}
