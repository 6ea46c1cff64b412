/*
 * Shared Compose pieces for feed list screens: a tappable selector card, a two-column KPI grid, a
 * divider-style footer, a scrolling status tab row with a pinned filter button, and a search
 * field. Text and accent colors come in as parameters, while card and field backgrounds are fixed
 * white. Every piece is stateless apart from the tab row's scroll position. Callers pass the
 * current values in, and user actions come back only through the callbacks. The grid hands each
 * cell to the private KPI card at the bottom of the file.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.NoPaddingOutlinedTextField

/**
 * Shows the current choice as a rounded white row with a trailing down arrow. It opens nothing
 * itself; whatever follows a tap is up to the caller's onClick.
 */
@Composable
fun FeedSelectorCard(
    text: String,
    primaryTextColor: Color,
    secondaryTextColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    height: androidx.compose.ui.unit.Dp = 58.dp,
    leading: String? = null,
    leadingIcon: ImageVector? = null,
    leadingIconSize: androidx.compose.ui.unit.Dp = 20.dp,
    fontWeight: FontWeight = FontWeight.SemiBold
) {
    // Padding is applied after clickable, so the tap target and ripple cover the whole card,
    // including its 14.dp side insets.
    Row(
        modifier = modifier
            .height(height)
            .background(Color.White, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // If both leadingIcon and leading are supplied, only the icon is drawn and the leading
        // text is ignored.
        if (leadingIcon != null) {
            Icon(
                imageVector = leadingIcon,
                contentDescription = null,
                modifier = Modifier.size(leadingIconSize),
                tint = secondaryTextColor
            )
        } else if (leading != null) {
            Text(
                leading,
                color = secondaryTextColor,
                fontSize = 19.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // The gap appears whenever either leading value is non-null, which matches the branch
        // above that draws exactly one of them.
        if (leading != null || leadingIcon != null) Spacer(Modifier.width(10.dp))
        // weight(1f) gives the label all leftover width, so the arrow stays at the end edge. A
        // long label is cut to one line with an ellipsis instead of pushing the arrow out.
        Text(
            text,
            color = primaryTextColor,
            fontSize = 15.sp,
            fontWeight = fontWeight,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f)
        )
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = secondaryTextColor
        )
    }
}

/**
 * Lays the items out two per row, in list order. For example, 5 items chunk into rows of 2, 2 and
 * 1. An empty list draws no rows, only the outer padding.
 */
@Composable
fun FeedKpiGrid(
    items: List<FeedKpiItem>,
    primaryTextColor: Color,
    mutedTextColor: Color,
    topPadding: androidx.compose.ui.unit.Dp = 14.dp
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 14.dp, end = 14.dp, top = topPadding, bottom = 14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        items.chunked(2).forEach { rowItems ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each card gets weight 1f, so both cards in a full row split the width evenly
                // after the 10.dp gap.
                rowItems.forEach { item ->
                    FeedKpiCard(
                        item = item,
                        primaryTextColor = primaryTextColor,
                        mutedTextColor = mutedTextColor,
                        modifier = Modifier.weight(1f)
                    )
                }
                // A lone last card shares its row with a spacer of equal weight, so it stays
                // half-width and lines up with the cards above instead of stretching across the
                // row.
                if (rowItems.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

/**
 * A small centered caption with a thin line on each side, typically placed at the end of a list.
 */
@Composable
fun FeedListFooter(
    text: String,
    mutedTextColor: Color,
    modifier: Modifier = Modifier
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
        modifier = modifier
            .fillMaxWidth()
            .height(42.dp)
            .padding(horizontal = 32.dp)
    ) {
        // The two dividers carry equal weight, so they split whatever width the text leaves and
        // the caption stays centered whatever its length.
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = Color(0xFFE8EEF6),
            thickness = 1.dp
        )
        Spacer(Modifier.width(12.dp))
        Text(
            text = text,
            color = mutedTextColor,
            fontSize = 11.sp
        )
        Spacer(Modifier.width(12.dp))
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = Color(0xFFE8EEF6),
            thickness = 1.dp
        )
    }
}

/**
 * Generic over the tab value type. The selected tab is found with ==, so T's equals decides which
 * tab is highlighted. A value matching no tab highlights none, and duplicate values highlight
 * every match. Selection state lives with the caller, which updates it from onSelected.
 */
@Composable
fun <T> FeedStatusTabRow(
    selected: T,
    tabs: List<FeedTabItem<T>>,
    filtersExpanded: Boolean,
    pageBackground: Color,
    primaryColor: Color,
    secondaryTextColor: Color,
    mutedTextColor: Color,
    onSelected: (T) -> Unit,
    onFilterClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 12.dp)
    ) {
        // The end padding is applied before horizontalScroll, so the scroll viewport stops 46.dp
        // short of the right edge and tabs never scroll under the 38.dp filter button. The 76.dp
        // fade overlay covers the last 30.dp of the viewport.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 46.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            tabs.forEach { tab ->
                val isSelected = selected == tab.value
                // Pill height 38.dp with corner radius 19.dp, half the height, which gives fully
                // rounded ends.
                Box(
                    modifier = Modifier
                        .height(38.dp)
                        .background(
                            if (isSelected) primaryColor else Color.White,
                            RoundedCornerShape(19.dp)
                        )
                        .clickable { onSelected(tab.value) }
                        .padding(horizontal = 18.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        tab.label,
                        color = if (isSelected) Color.White else secondaryTextColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
        // Declared after the Row inside the same Box, so it draws on top of the tabs. Its gradient
        // runs from transparent to the page background, which fades tabs out as they approach the
        // button.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(76.dp)
                .height(42.dp)
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            Color.Transparent,
                            pageBackground.copy(alpha = 0.92f),
                            pageBackground
                        )
                    )
                ),
            contentAlignment = Alignment.CenterEnd
        ) {
            // filtersExpanded only changes the button's tint and background here. Toggling it is
            // left to the caller through onFilterClick.
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .background(
                        if (filtersExpanded) primaryColor.copy(alpha = 0.10f) else Color.White,
                        CircleShape
                    )
                    .clickable(onClick = onFilterClick),
                contentAlignment = Alignment.Center
            ) {
                // The fixed contentDescription is the only accessibility label in this file; the
                // other icons pass null because they are decorative.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.icon_filter_sliders),
                    contentDescription = "筛选",
                    tint = if (filtersExpanded) primaryColor else mutedTextColor,
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}

/**
 * The field's text is owned by the caller. Each edit goes to onKeywordChanged, and the caller must
 * feed it back through keyword, or the text will not change. onSearch fires only from the
 * keyboard's search action, not on every keystroke.
 */
@Composable
fun FeedSearchField(
    keyword: String,
    placeholder: String,
    primaryColor: Color,
    primaryTextColor: Color,
    placeholderColor: Color,
    height: androidx.compose.ui.unit.Dp = 56.dp,
    onKeywordChanged: (String) -> Unit,
    onSearch: () -> Unit
) {
    // Horizontal content padding is 12.dp and vertical is zero, while the height is set by the
    // height parameter. Borders are transparent in both focus states, so only the white rounded
    // container shows.
    NoPaddingOutlinedTextField(
        value = keyword,
        onValueChange = onKeywordChanged,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .height(height),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(
            horizontal = 12.dp,
            vertical = 0.dp
        ),
        singleLine = true,
        textStyle = TextStyle(
            color = primaryTextColor,
            fontSize = 15.sp
        ),
        placeholder = {
            Text(
                text = placeholder,
                color = placeholderColor,
                fontSize = 15.sp
            )
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                tint = placeholderColor,
                modifier = Modifier.size(22.dp)
            )
        },
        shape = RoundedCornerShape(14.dp),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            cursorColor = primaryColor
        )
    )
}

/**
 * One grid cell: a large value over a small label, with a tinted icon badge at the end. The value
 * is rendered with toString, so its display depends on the value's type.
 */
@Composable
private fun FeedKpiCard(
    item: FeedKpiItem,
    primaryTextColor: Color,
    mutedTextColor: Color,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .height(62.dp)
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text column takes weight 1f, which pins the 28.dp badge to the card's end edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                item.value.toString(),
                color = primaryTextColor,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                item.label,
                color = mutedTextColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // The badge background and icon tint come from the item, so each KPI can use its own color
        // pair. iconRes must refer to a vector drawable, since it is loaded with vectorResource.
        Box(
            modifier = Modifier
                .size(28.dp)
                .background(item.iconBg, RoundedCornerShape(9.dp)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(item.iconRes),
                contentDescription = null,
                tint = item.iconColor,
                modifier = Modifier.size(15.dp)
            )
        }
    }
}
