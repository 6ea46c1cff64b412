/*
 * Shows a modal bottom sheet for picking one agent. The current choice is held locally as an id
 * and handed out only on confirm. Tapping a row or its radio button moves that id. Confirm
 * resolves it against the list, then closes the sheet. Dismissing the sheet any other way never
 * calls onConfirm.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadAssigneeUiItem

/**
 * Picks one service agent from [agents], starting on [selectedId]. Confirm hands the picked agent
 * (null when none is picked) to [onConfirm] and then closes the sheet through [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServiceAgentPickerBottomSheet(
    agents: List<LeadAssigneeUiItem>,
    selectedId: Int?,
    title: String,
    onDismiss: () -> Unit,
    onConfirm: (LeadAssigneeUiItem?) -> Unit,
) {
    // The choice is seeded from selectedId and reset whenever the caller passes a different
    // selectedId. Because it is a single id, at most one agent is selected at a time.
    var picked by remember(selectedId) { mutableStateOf(selectedId) }
    // skipPartiallyExpanded makes the sheet open fully rather than stopping at half height.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.White
    ) {
        Column(Modifier.padding(horizontal = 16.dp)) {
            Text(
                title,
                modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                color = Colors.color333,
                fontSize = 16.sp
            )
            // The list is capped at 420dp and scrolls inside the sheet beyond that. Lazy list keys
            // must be unique, so two agents with the same id would make the list throw.
            LazyColumn(Modifier.heightIn(max = 420.dp)) {
                items(agents, key = { it.id }) { agent ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { picked = agent.id }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A 32dp tinted circle holding the agent's initial.
                        Box(
                            modifier = Modifier
                                .size(32.dp)
                                .background(Colors.colorBlue.copy(alpha = 0.15f), CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(agent.initial, color = Colors.colorBlue, fontSize = 14.sp)
                        }
                        Spacer(Modifier.width(12.dp))
                        Text(agent.name, modifier = Modifier.weight(1f), color = Colors.color333, fontSize = 15.sp)
                        // The radio button sets the same id as tapping the row, so both targets
                        // behave alike.
                        RadioButton(selected = picked == agent.id, onClick = { picked = agent.id })
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // firstOrNull gives null when nothing is picked or when the picked id is not in
                // agents. For example, with selectedId 7 and no agent 7 in the list, confirming
                // without a tap sends null. onConfirm runs before onDismiss.
                Button(onClick = {
                    onConfirm(agents.firstOrNull { it.id == picked })
                    onDismiss()
                }) { Text("确定") }
            }
        }
    }
}
