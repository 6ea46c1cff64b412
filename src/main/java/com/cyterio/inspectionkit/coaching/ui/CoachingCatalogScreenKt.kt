/*
 * Draws the selected-filter summary and a divider for the coaching case catalogue, plus small
 * accessors for Compose state. SelectedFilters turns a list of selected filters into one labelled
 * row per filter, with each option shown as a pill-shaped chip. Pressing a chip hands the filter
 * key and the option's value to onRemove, so the caller owns removal; the chips change only when a
 * new list is passed in. The private helpers each get or set .value on a State or MutableState, so
 * a write reaches every composable reading that state.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseRequest
import com.cyterio.inspectionkit.coaching.domain.CoachingLibraryCatalogue

// Lays out each selected filter with its options as removable chips.
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SelectedFilters(
    filters: List<SelectedCaseFilter>,
    onRemove: (CaseFilterKey, Any) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each filter gets its own Row, spaced 8 dp from the next; an empty list gives an empty
        // Column with no spacing.
        filters.forEach { filter ->
            Row(verticalAlignment = Alignment.Top) {
                // The 4 dp top padding roughly lines the title up with the chip text, which sits 3
                // dp inside its chip.
                Text(
                    "${filter.title}:",
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(top = 4.dp, end = 4.dp),
                )
                // weight(1f) gives the chips all the width left after the title, so they wrap onto
                // new lines instead of running past the edge; a filter with no options shows only
                // its title.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    modifier = Modifier.weight(1f),
                ) {
                    // A press passes option.value, typed Any, rather than the label, so onRemove
                    // has to match options by value.
                    filter.options.forEach { option ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .clip(RoundedCornerShape(999.dp))
                                .background(PrilevioAiColors.primary.tint(0.1f))
                                .apdmPressable(onClick = { onRemove(filter.key, option.value) })
                                .semantics { role = Role.Button }
                                .padding(start = 10.dp, top = 3.dp, end = 7.dp, bottom = 3.dp),
                        ) {
                            // Chip text uses the primary colour over a 10 % tint of that same
                            // colour, which sets the chip apart from the muted title.
                            Text(
                                option.label,
                                color = PrilevioAiColors.primary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            // The X icon has a null description, so it is treated as decorative
                            // and the label text is the chip's readable content.
                            Icon(
                                PrilevioAiIcons.X,
                                contentDescription = null,
                                tint = PrilevioAiColors.primary,
                                modifier = Modifier.size(12.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * Returns the current request; if called during composition, this read subscribes the caller to
 * later changes.
 */
private fun readCaseFilterRequest(state: MutableState<CoachingCaseBrowseRequest>): CoachingCaseBrowseRequest =
    state.value

/**
 * Assigning a new request object is what notifies readers; changing fields inside the held request
 * would not go through this setter.
 */
private fun writeCaseFilterRequest(
    state: MutableState<CoachingCaseBrowseRequest>,
    request: CoachingCaseBrowseRequest,
) {
    state.value = request
}

/**
 * Full-width rule taking 19 dp in total: 16 dp above, the 1 dp line, and 2 dp below.
 */
@Composable
internal fun FilterDivider() {
    Box(
        Modifier
            .padding(top = 16.dp, bottom = 2.dp)
            .fillMaxWidth()
            .height(1.dp)
            .background(PrilevioAiColors.border),
    )
}

/**
 * Read-only State accessor for the browse request; the lines below follow the same pattern for
 * search state, the library catalogue and a flag.
 */
private fun readBrowseRequest(state: androidx.compose.runtime.State<CoachingCaseBrowseRequest>): CoachingCaseBrowseRequest = state.value

private fun readSearchState(state: androidx.compose.runtime.State<CaseSearchState>): CaseSearchState = state.value

private fun readLibraryCatalogue(state: androidx.compose.runtime.State<CoachingLibraryCatalogue>): CoachingLibraryCatalogue = state.value

private fun readBoolean(state: androidx.compose.runtime.State<Boolean>): Boolean = state.value

/**
 * Replaces the search text; every composable reading this state is scheduled to recompose.
 */
private fun writeSearchText(state: MutableState<String>, value: String) {
    state.value = value
}
