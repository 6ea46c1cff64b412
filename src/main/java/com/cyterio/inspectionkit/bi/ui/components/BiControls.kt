/*
 * Shared Compose controls for the BI pages: a toned button, a title tag, confirmation dialogs, a
 * bottom menu sheet, a name prompt and an undo toast, all coloured from PrilevioAiColors. Callers
 * own visibility and results: each control takes a flag or value and reports back through
 * callbacks, and only the name prompt keeps state of its own (the typed text). The menu sheet's
 * `run` wrapper and the dialogs' confirm handler set the order of calls: the close callback runs
 * before the action in the sheet, and after the confirm action in the dialog.
 */
package com.cyterio.inspectionkit.bi.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.cyterio.inspectionkit.bi.ui.BiDashboardToast
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

/**
 * The BI pages' button: a label and/or an icon in one of the [BiButtonTone]s (null = Secondary).
 * [loading]/[busy] show a spinner and block clicks, as does [disabled]. An icon-only button is
 * named for accessibility by whichever of [contentDescription], [accessibilityLabel], [a11yLabel]
 * or [tooltip] the caller gives.
 */
@Composable
fun BiButton(
    text: String? = null,
    icon: ImageVector? = null,
    tone: BiButtonTone? = null,
    modifier: Modifier = Modifier,
    label: String? = null,
    contentDescription: String? = null,
    accessibilityLabel: String? = null,
    a11yLabel: String? = null,
    tooltip: String? = null,
    loading: Boolean = false,
    busy: Boolean = false,
    disabled: Boolean = false,
    minWidth: Dp = Dp.Unspecified,
    height: Dp = 34.dp,
    elevated: Boolean = false,
    onClick: () -> Unit = {},
) {
    // When both are given, `text` wins over `label`. A null title means an icon-only button, which
    // gets narrower side padding below.
    val title = text ?: label
    // This falls back to the visible title, so a labelled button is also announced by its text.
    val name = contentDescription ?: accessibilityLabel ?: a11yLabel ?: tooltip ?: title
    val working = loading || busy
    // A null tone is drawn as Secondary, and the border check below treats null the same way.
    val (bg, fg) = when (tone ?: BiButtonTone.Secondary) {
        BiButtonTone.Primary -> PrilevioAiColors.primary to PrilevioAiColors.primaryForeground
        BiButtonTone.Secondary -> PrilevioAiColors.card to PrilevioAiColors.foreground
        BiButtonTone.Danger -> PrilevioAiColors.destructive to PrilevioAiColors.primaryForeground
        BiButtonTone.Quiet -> Color.Transparent to PrilevioAiColors.mutedForeground
    }
    val shape = RoundedCornerShape(8.dp)
    // Disabling halves the alpha of the background, icon and text. For example, an opaque Primary
    // fill becomes alpha 0.5, while Quiet's transparent fill stays at 0. The spinner is not faded.
    val faded = if (disabled) 0.5f else 1f
    // The shadow is applied before the clip so the clip does not cut it away. Padding comes last,
    // so the padded area is inside the click target. The semantics block sets a description only
    // when a name exists.
    Row(
        modifier = modifier
            .let { if (elevated) it.shadow(2.dp, shape) else it }
            .defaultMinSize(minWidth = minWidth, minHeight = height)
            .clip(shape)
            .background(bg.copy(alpha = bg.alpha * faded))
            .let { if (tone == null || tone == BiButtonTone.Secondary) it.border(1.dp, PrilevioAiColors.border, shape) else it }
            .clickable(enabled = !disabled && !working, onClick = onClick)
            .semantics { if (name != null) this.contentDescription = name }
            .padding(horizontal = if (title == null) 8.dp else 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // While working, the spinner takes the icon's place but the title stays.
        if (working) {
            CircularProgressIndicator(modifier = Modifier.size(14.dp), color = fg, strokeWidth = 2.dp)
        } else if (icon != null) {
            // The icon has no description of its own because the row already carries the
            // accessible name.
            Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = fg.copy(alpha = faded))
        }
        if (title != null) {
            Text(title, color = fg.copy(alpha = faded), fontSize = 13.sp, fontWeight = FontWeight.Medium, maxLines = 1)
        }
    }
}

/** A small tinted tag beside a page or item title. */
@Composable
fun BiPageTag(text: String, color: Color, icon: ImageVector? = null) {
    // The tag's fill is its own colour tinted to 0.1, behind text and icon in the full colour.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(tint(color, 0.1f))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.size(11.dp), tint = color)
        Text(text, color = color, fontSize = 11.sp, fontWeight = FontWeight.Medium, maxLines = 1)
    }
}

/**
 * A confirmation dialog. [onConfirm] runs and the dialog is dismissed; cancelling dismisses only.
 * The second form names the same slots as body / primary / onPrimary / onSecondary.
 */
@Composable
fun BiDialog(
    title: String,
    message: String,
    confirmText: String,
    destructive: Boolean = false,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    dismissText: String = "取消",
) {
    // Tapping outside and the cancel button both call only onDismiss. The confirm button calls
    // onConfirm and then onDismiss, so callers need not close the dialog themselves.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = {
            TextButton(onClick = { onConfirm(); onDismiss() }) {
                Text(confirmText, color = if (destructive) PrilevioAiColors.destructive else PrilevioAiColors.primary)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(dismissText, color = PrilevioAiColors.foreground) } },
    )
}

/**
 * This forwards by position, so onSecondary becomes onDismiss. That means it also runs after
 * onPrimary and on an outside tap, not only on cancel.
 */
@Composable
fun BiDialog(
    title: String,
    body: String,
    primary: String,
    primaryDestructive: Boolean = false,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
) = BiDialog(title, body, primary, primaryDestructive, onPrimary, onSecondary, "取消")

/**
 * A bottom menu sheet while [visible]. Its content gets `run`, which wraps an action so that the
 * sheet closes first and the action runs after.
 */
@Composable
fun BiMenuSheet(
    visible: Boolean,
    title: String,
    onClose: () -> Unit,
    content: @Composable ColumnScope.(run: (() -> Unit) -> (() -> Unit)) -> Unit,
) {
    // When not visible, nothing is composed and the dialog disappears.
    if (!visible) return
    // Turning off the platform default width lets the sheet span the whole screen width.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // This full-screen backdrop closes the sheet on any tap outside the sheet.
        Box(Modifier.fillMaxSize().clickable(onClick = onClose), contentAlignment = Alignment.BottomCenter) {
            // The empty clickable without indication catches taps on the sheet itself, so they do
            // not fall through to the backdrop's onClose.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(PrilevioAiColors.card)
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                    .navigationBarsPadding()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(title, color = PrilevioAiColors.foreground, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(4.dp))
                // `run` returns a new lambda that closes the sheet and then calls the action. For
                // example, BiMenuRow(onClick = run { rename() }) hides the sheet first and then
                // renames.
                content { action -> { onClose(); action() } }
            }
        }
    }
}

/** One row of a [BiMenuSheet]: icon and title; [disabled] greys it out and ignores taps. */
@Composable
fun BiMenuRow(icon: ImageVector, title: String, disabled: Boolean = false, onClick: () -> Unit) {
    // A disabled row greys both the icon and the text.
    val color = if (disabled) PrilevioAiColors.mutedForeground else PrilevioAiColors.foreground
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable(enabled = !disabled, onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = color)
        Spacer(Modifier.width(10.dp))
        Text(title, color = color, fontSize = 14.sp)
    }
}

/**
 * The name prompt (create / rename) while [visible]: a text field starting at [initial], the
 * [error] under it, and [confirm] which hands the trimmed name to [onConfirm] (blank names can't
 * be sent). [loading] blocks both buttons.
 */
@Composable
fun BiNamePanel(
    visible: Boolean,
    title: String,
    initial: String,
    confirm: String,
    error: String?,
    loading: Boolean,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning early drops the remembered name, so reopening the panel starts again from
    // `initial`.
    if (!visible) return
    // Keyed on `initial`, so a different initial value replaces whatever was typed.
    var name by remember(initial) { mutableStateOf(initial) }
    // While loading, outside taps are ignored and the cancel button is disabled, so the panel can
    // only close once the request ends.
    AlertDialog(
        onDismissRequest = { if (!loading) onDismiss() },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The placeholder text is fixed, whatever the title says.
                OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true, placeholder = { Text("看板名称") })
                if (error != null) Text(error, color = PrilevioAiColors.destructive, fontSize = 12.sp)
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(name.trim()) }, enabled = !loading && name.isNotBlank()) {
                // While loading, the spinner replaces the confirm text. Confirm is enabled only
                // for a non-blank name and sends it trimmed, so "  Sales " goes out as "Sales".
                if (loading) CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp) else Text(confirm)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !loading) { Text("取消") } },
    )
}

/**
 * The toast after an apply or undo: its text, and 撤销 while [canUndo] for a toast tied to the
 * shown [revision]. It dismisses itself after a few seconds.
 */
@Composable
fun BiUndoToast(toast: BiDashboardToast?, revision: Int, canUndo: Boolean, onUndo: () -> Unit, onDismiss: () -> Unit) {
    // A null toast composes nothing, which also cancels any pending dismiss timer.
    if (toast == null) return
    // The timer is keyed on the toast. A new toast restarts the 4-second count, but recomposing
    // with the same toast does not.
    LaunchedEffect(toast) {
        kotlinx.coroutines.delay(4_000)
        onDismiss()
    }
    // Only Applied and ChatApplied carry a revision, and only Notice can be shown as danger. The
    // others are tied to null, so they never offer undo.
    val (text, danger, tiedTo) = when (toast) {
        is BiDashboardToast.Applied -> Triple(toast.text, false, toast.revision)
        is BiDashboardToast.ChatApplied -> Triple(toast.text, false, toast.revision)
        is BiDashboardToast.Undone -> Triple("已撤销", false, null)
        is BiDashboardToast.ChatUndone -> Triple("已撤销", false, null)
        is BiDashboardToast.Notice -> Triple(toast.text, toast.danger, null)
    }
    // The toast is pinned to the bottom centre, above the navigation bar.
    Box(Modifier.fillMaxSize().navigationBarsPadding().padding(16.dp), contentAlignment = Alignment.BottomCenter) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(if (danger) PrilevioAiColors.destructive else PrilevioAiColors.foreground)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text, color = PrilevioAiColors.primaryForeground, fontSize = 13.sp)
            // Undo shows only when it is allowed and the toast's revision matches the shown one.
            // For example, a toast tied to revision 3 hides 撤销 once revision 4 is shown, and a
            // null tie never matches.
            if (canUndo && tiedTo == revision) {
                Spacer(Modifier.width(12.dp))
                Text("撤销", color = PrilevioAiColors.primaryForeground, fontWeight = FontWeight.SemiBold, fontSize = 13.sp,
                    modifier = Modifier.clickable(onClick = onUndo))
            }
        }
    }
}
