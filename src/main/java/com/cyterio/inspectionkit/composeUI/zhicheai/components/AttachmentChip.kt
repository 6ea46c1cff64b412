/*
 * Renders a compact rounded card for an attached file. It shows an accent tile, the file name, a
 * size line and an optional remove button. The tile shows a spinner while `opening` is true and
 * otherwise an icon picked by MIME type. The whole card calls `onOpen` when one is given, and
 * `formatFileSize` produces the size line.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

import java.util.Locale

import kotlin.math.roundToInt

@Composable
fun AttachmentChip(
  fileName: String,
  mimeType: String,
  sizeBytes: Long,
  onRemove: (() -> Unit)? = null,
  onOpen: (() -> Unit)? = null,
  opening: Boolean = false,
  modifier: Modifier = Modifier,
) {
  val shape = RoundedCornerShape(12.dp)
  // Without `onOpen`, the card gets a plain Modifier, so it is neither clickable nor labelled.
  // While `opening` is true, clicks are disabled, so a second open cannot start until the first
  // one finishes.
  val openModifier =
    if (onOpen != null) {
      Modifier
        .semantics { contentDescription = "打开 $fileName" }
        .clickable(enabled = !opening, onClick = onOpen)
    } else {
      Modifier
    }
  Row(
    modifier =
      modifier
        .clip(shape)
        .background(PrilevioAiColors.card)
        .border(1.dp, PrilevioAiColors.border, shape)
        .then(openModifier)
        .padding(8.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(10.dp)
  ) {
    Box(
      modifier =
        Modifier
          .size(34.dp)
          .clip(RoundedCornerShape(9.dp))
          .background(PrilevioAiColors.accent),
      contentAlignment = Alignment.Center
    ) {
      if (opening) {
        CircularProgressIndicator(
          modifier = Modifier.size(18.dp),
          color = PrilevioAiColors.accentForeground,
          strokeWidth = 2.dp
        )
      } else {
        Icon(
          imageVector = if (mimeType.startsWith("image/")) PrilevioAiIcons.image else PrilevioAiIcons.fileSpreadsheet,
          contentDescription = null,
          modifier = Modifier.size(18.dp),
          tint = PrilevioAiColors.accentForeground
        )
      }
    }
    Column(
      modifier = Modifier.weight(1f, fill = onRemove != null || onOpen != null)
    ) {
      Text(
        text = fileName,
        color = PrilevioAiColors.foreground,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
      )
      Text(
        text = formatFileSize(sizeBytes),
        color = PrilevioAiColors.mutedForeground,
        fontSize = 10.sp
      )
    }
    if (onRemove != null) {
      // This box has its own click handler, so tapping the X calls `onRemove` and not `onOpen`.
      Box(
        modifier =
          Modifier
            .semantics { contentDescription = "移除 $fileName" }
            .clickable(onClick = onRemove)
            .padding(4.dp)
      ) {
        Icon(
          imageVector = PrilevioAiIcons.x,
          contentDescription = null,
          modifier = Modifier.size(16.dp),
          tint = PrilevioAiColors.mutedForeground
        )
      }
    }
  }
}

/**
 * Sizes under 1 MiB show as whole KB and larger ones as MB with one decimal. For example, 48,213
 * becomes 47 KB and 1,572,864 becomes 1.5 MB. Anything that rounds below 1, including zero and
 * negative values, shows as 1 KB. 1,048,575 rounds up to 1024 KB.
 */
fun formatFileSize(bytes: Long): String {
  val kb = bytes / 1024.0
  return if (bytes < 1024L * 1024L) {
    "${maxOf(1, kb.roundToInt())} KB"
  } else {
    // `Locale.US` keeps the decimal point a dot whatever the device locale is.
    String.format(Locale.US, "%.1f MB", kb / 1024.0)
  }
}

@Preview
@Composable
private fun AttachmentChipPreview() {
  // This previews the remove-only layout, with a size line of 47 KB.
  AttachmentChip(
    fileName = "客户名单-2026.xlsx",
    mimeType = "application/vnd.ms-excel",
    sizeBytes = 48_213,
    onRemove = {}
  )
}
