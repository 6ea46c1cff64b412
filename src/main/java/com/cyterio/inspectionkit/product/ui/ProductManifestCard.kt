/*
 * Renders one product entry as a Compose card whose colors follow the product's adoption status
 * and whose interactions are gated by the item's capability set. Every user intent leaves the card
 * only as a ProductManifestAction passed to onAction, so the caller owns all state changes. The
 * card body holds an image-and-text header over a footer of three identity cells. A corner badge
 * and an optional remove button are layered over its top-end corner. Removal first goes through
 * the global confirmation dialog, and Remove is emitted only when the user confirms.
 */
package com.cyterio.inspectionkit.product.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager

/**
 * Stateless card that reads only from item. With the default no-op onAction, taps still show
 * feedback where enabled but have no effect, so callers that grant capabilities must also supply a
 * handler.
 */
@Composable
fun ProductManifestCard(
    item: ProductManifestUiItem,
    modifier: Modifier = Modifier,
    onAction: (ProductManifestAction) -> Unit = {},
) {
    // The palette is derived from the status on every recomposition, so a status change recolors
    // the body, the image box and the badge together.
    val palette = productManifestPalette(item.adoptionStatus)
    // Without OPEN_DETAIL the body's clickable is disabled, so taps on the card neither ripple nor
    // emit OpenDetail.
    val canOpen = ProductManifestCapability.OPEN_DETAIL in item.capabilities
    val canRemove = ProductManifestCapability.REMOVE in item.capabilities
    val canEditCloser = ProductManifestCapability.EDIT_CLOSER in item.capabilities

    // The outer Box exists so the badge and the remove button can be stacked over the body. Its 5
    // dp top and end padding gives the offset remove button part of its overhang inside the card's
    // own bounds.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 5.dp, end = 5.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Clipping before clickable keeps the press ripple inside the 5 dp rounded corners. The
        // background call draws the same rounded shape itself.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(palette.background, RoundedCornerShape(5.dp))
                .clip(RoundedCornerShape(5.dp))
                .clickable(enabled = canOpen) { onAction(ProductManifestAction.OpenDetail) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The fixed 80 dp height matches the 80 dp image box, so the text column is centered
            // against the image.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier
                        .width(80.dp)
                        .height(80.dp)
                        .background(palette.imageBackground),
                    contentAlignment = Alignment.Center
                ) {
                    // Coil loads coverUrl asynchronously, and Crop fills the 64 dp square
                    // regardless of the image's aspect ratio. The name doubles as the
                    // accessibility description.
                    AsyncImage(
                        model = item.coverUrl,
                        contentDescription = item.name,
                        modifier = Modifier
                            .size(64.dp)
                            .clip(RoundedCornerShape(5.dp)),
                        contentScale = ContentScale.Crop
                    )
                }

                // weight(1f) gives the text column all the width left after the 80 dp image box.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The weighted name takes the leftover width and ellipsizes on one line,
                        // so a long name can never push the quantity label out of the row.
                        Text(
                            text = item.name,
                            modifier = Modifier.weight(1f),
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // Quantity is shown only for adopted products. For example, quantity 3
                        // renders as "  x3", where the two leading spaces separate it from the
                        // name.
                        if (item.adoptionStatus == ProductAdoptionStatus.ADOPTED) {
                            Text(
                                text = "  x${item.quantity}",
                                color = Color.White.copy(alpha = 0.5f),
                                fontSize = 18.sp,
                                fontStyle = FontStyle.Italic,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    // A null, empty or whitespace-only title falls back to the fixed placeholder
                    // text, so the line never renders empty. Any other title is capped at two
                    // lines.
                    Text(
                        text = item.title?.takeIf { it.isNotBlank() } ?: "暂无亮点介绍",
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }

            // Footer strip with a faint white overlay on the palette background. Its three cells
            // have equal weight, so each gets a third of the width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White.copy(alpha = 0.06f))
                    .padding(horizontal = 10.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ProductIdentity(
                    label = "推荐人",
                    value = item.recommender?.name,
                    modifier = Modifier.weight(1f)
                )
                ProductIdentity(
                    label = "施工员",
                    value = item.adopter?.name,
                    modifier = Modifier.weight(1f)
                )
                // The third cell nests its own Row so that, when the edit button appears, the
                // closer's name shrinks to fit rather than the cell widening.
                Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    ProductIdentity(
                        label = "成交人",
                        value = item.closer?.name,
                        modifier = Modifier.weight(1f)
                    )
                    // The edit button appears only with EDIT_CLOSER and emits EditCloser directly,
                    // with no confirmation step.
                    if (canEditCloser) {
                        IconButton(
                            onClick = { onAction(ProductManifestAction.EditCloser) },
                            modifier = Modifier.size(22.dp)
                        ) {
                            Icon(
                                imageVector = Icons.Default.Edit,
                                contentDescription = "修改成交人",
                                modifier = Modifier.size(14.dp),
                                tint = Color.White
                            )
                        }
                    }
                }
            }
        }

        // The badge is declared after the body, so it is drawn on top of it. Its top-end and
        // bottom-start rounding makes it hug the card's own 5 dp top-right corner.
        Text(
            text = "产品介绍",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .background(palette.accent, RoundedCornerShape(topStart = 0.dp, topEnd = 5.dp, bottomEnd = 0.dp, bottomStart = 5.dp))
                .padding(horizontal = 10.dp, vertical = 2.dp),
            color = Color.White.copy(alpha = 0.85f),
            fontSize = 8.sp
        )

        // Without REMOVE the button is not composed at all, so no removal path exists from this
        // card.
        if (canRemove) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 8.dp, y = (-8).dp)
                    .size(16.dp)
                    .clickable {
                        // A tap only opens the shared dialog. onAction(Remove) runs later and only
                        // from onConfirm, so a dismissed dialog leaves the item untouched.
                        GlobalDialogManager.show(
                            DialogData(
                                content = "确定要删除该产品吗？",
                                confirmText = "删除",
                                confirmColor = Color(0xFFE64B4B),
                                onConfirm = { onAction(ProductManifestAction.Remove) }
                            )
                        )
                    }
                    .background(Color(0xFFE64B4B), RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "删除产品",
                    modifier = Modifier.size(12.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Shows a label followed by a value on one line. A null or blank value becomes "--", so a missing
 * person renders as " --" after the label. The leading space separates the value from the label.
 */
@Composable
private fun ProductIdentity(
    label: String,
    value: String?,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = Color.White.copy(alpha = 0.55f),
            fontSize = 11.sp
        )
        Text(
            text = " ${value?.takeIf { it.isNotBlank() } ?: "--"}",
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 11.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Maps each adoption status to the three colors the card uses: background for the body,
 * imageBackground for the 80 dp image box and accent for the corner badge. Because this when is an
 * expression with no else branch, it compiles only while it covers every status, so a new status
 * needs its own palette here.
 */
private fun productManifestPalette(status: ProductAdoptionStatus): ProductManifestPalette = when (status) {
    ProductAdoptionStatus.ADOPTED -> ProductManifestPalette(
        background = Color(0xFF2B9A4C),
        imageBackground = Color(0xFF278B45),
        accent = Color(0xFF126029)
    )
    ProductAdoptionStatus.PENDING -> ProductManifestPalette(
        background = Color(0xFF225BA0),
        imageBackground = Color(0xFF1F5290),
        accent = Color(0xFF000F69)
    )
    ProductAdoptionStatus.REJECTED -> ProductManifestPalette(
        background = Color(0xFF777777),
        imageBackground = Color(0xFF6B6B6B),
        accent = Color(0xFF333333)
    )
}
