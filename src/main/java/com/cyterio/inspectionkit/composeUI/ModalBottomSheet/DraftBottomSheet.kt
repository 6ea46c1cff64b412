/*
 * Shows a modal bottom sheet that lists saved order drafts, with each draft drawn by DraftRow as
 * its plate number, an optional brand logo, the vehicle name and the save time. The sheet copies
 * the incoming list once into a local snapshot state list. Deleting one draft or all of them
 * changes that copy and reports what is left through onEdit, so the caller can store the change.
 * Tapping a row hands its OrderUIState to onItemClick, and closing the sheet calls
 * onDismissRequest.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.LazyImage
import com.cyterio.inspectionkit.model.ui.OrderUIState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DraftBottomSheet(
    list: List<OrderUIState>,
    onDismissRequest: () -> Unit,
    onItemClick: (OrderUIState) -> Unit,
    onEdit: (List<OrderUIState>) -> Unit,
) {
    val sheetState = rememberModalBottomSheetState()
    // remember has no key, so the copy is made only on first composition. Later changes to list
    // from the caller are not picked up while the sheet stays composed, and local deletions drive
    // recomposition instead.
    val states = remember { mutableStateListOf<OrderUIState>().also { it.addAll(list) } }
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = Color.White,
        modifier = Modifier.padding(top = 64.dp),
        dragHandle = { },
    ) {
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 32.dp)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With SpaceBetween, this 40dp spacer sits opposite the delete-all button, keeping
                // the title between the two side elements.
                Spacer(Modifier.width(40.dp))
                Text("建单草稿记录", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // Clearing the local list empties the LazyColumn at once. onEdit then gets a fresh
                // empty list, not the states object.
                TextButton(
                    contentPadding = PaddingValues(0.dp),
                    onClick = {
                        states.clear()
                        onEdit(emptyList())
                    },
                ) {
                    Text("全部删除", fontSize = 14.sp, color = Color.Red)
                }
            }

            HorizontalDivider(
                thickness = 0.5.dp,
                color = Color.LightGray
            )

            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // No key is given, so rows are identified by their position in states.
                items(states) { state ->
                    DraftRow(
                        state,
                        onItemClick = {
                            onItemClick(state)
                        },
                        onDeleteClick = {
                            states.remove(state)
                            onEdit(states)
                        }
                    )

                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        thickness = 0.5.dp,
                        color = Color.LightGray
                    )
                }
            }
        }
    }
}

/**
 * Draws one draft entry. Tapping anywhere on the row except the red badge calls onItemClick, and
 * the badge alone calls onDeleteClick.
 */
@Composable
fun DraftRow(
    state: OrderUIState,
    onItemClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    val vehicle = state.vehicleInfo

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onItemClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the remaining width, which pushes the delete badge
        // to the row's right edge.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    vehicle.licensePlateNo,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                // The logo is read from state.config.vehicleInfo, not from the state.vehicleInfo
                // used for the plate and name. If either of these is null, no image is drawn.
                state.config.vehicleInfo?.brandLogo?.let {
                    LazyImage(
                        url = it,
                        size = DpSize(20.dp, 20.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = vehicle.vehicleName,
                color = Color.Gray,
                fontSize = 14.sp
            )
            Text(
                "保存时间: ${state.savedTime}",
                color = Color(0xFFB0B0B0),
                fontSize = 12.sp
            )
        }

        // The corner radius of 10dp is more than half of the 12dp size, so the badge renders as a
        // circle. Because clickable follows size, only that 12dp area responds to taps.
        Box(
            modifier = Modifier
                .size(12.dp)
                .background(Color.Red, RoundedCornerShape(10.dp))
                .clickable(onClick = onDeleteClick),
            contentAlignment = Alignment.Center,
        ) {

            Icon(
                modifier = Modifier,
                imageVector = ImageVector.vectorResource(R.drawable.icon_submit),
                contentDescription = "删除",
                tint = Color.White
            )
        }
    }
}
