// Stand-in for compose-material-dialogs (com.vanpra.composematerialdialogs, >= 0.6 API; only 0.5.1
// is served): a dialog state to show/hide, and MaterialDialog, a Compose dialog with the given
// content above a row of buttons; a button runs its action and closes the dialog. Written with
// Compose foundation and material3.
package com.vanpra.composematerialdialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Stable
class MaterialDialogState(initialValue: Boolean = false) {
    var showing by mutableStateOf(initialValue)

    fun show() {
        showing = true
    }

    fun hide() {
        showing = false
    }
}

@Composable
fun rememberMaterialDialogState(initialValue: Boolean = false): MaterialDialogState {
    return remember { MaterialDialogState(initialValue) }
}

/** What the dialog's content is built in. */
class MaterialDialogScope(val dialogState: MaterialDialogState)

/** What the dialog's buttons are built in. */
class MaterialDialogButtons(private val scope: MaterialDialogScope) {

    @Composable
    fun positiveButton(text: String, onClick: () -> Unit = {}) {
        TextButton(onClick = { onClick(); scope.dialogState.hide() }) { Text(text) }
    }

    @Composable
    fun negativeButton(text: String, onClick: () -> Unit = {}) {
        TextButton(onClick = { onClick(); scope.dialogState.hide() }) { Text(text) }
    }
}

@Composable
fun MaterialDialog(
    dialogState: MaterialDialogState = rememberMaterialDialogState(),
    properties: DialogProperties = DialogProperties(),
    autoDismiss: Boolean = true,
    onCloseRequest: (MaterialDialogState) -> Unit = { it.hide() },
    buttons: @Composable MaterialDialogButtons.() -> Unit = {},
    content: @Composable MaterialDialogScope.() -> Unit,
) {
    if (!dialogState.showing) return
    val scope = remember(dialogState) { MaterialDialogScope(dialogState) }
    Dialog(onDismissRequest = { if (autoDismiss) onCloseRequest(dialogState) }, properties = properties) {
        Surface(shape = MaterialTheme.shapes.large, tonalElevation = 6.dp) {
            Column {
                scope.content()
                Row(
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, androidx.compose.ui.Alignment.End),
                ) {
                    MaterialDialogButtons(scope).buttons()
                }
            }
        }
    }
}
