/*
 * Provides the app's Material 3 top bars and a bottom-sheet header, and keeps the Android system
 * bars in step with them. AppTopBar and AppSegmentedTopBar call AppSystemBarsEffect during
 * composition. That effect finds the hosting Activity through findActivity, then writes bar colors
 * and light or dark icon flags to the Activity window inside a SideEffect. SetupSystemBar makes
 * the same kind of window writes directly, without consulting RequestMainStatusBar.
 * AppSearchTopBar and BottomSheetTitle do not touch the system bars and handle taps with
 * noRippleClickable or IconButton.
 */
package com.cyterio.inspectionkit.composeUI

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.cyterio.inspectionkit.composeUI.comm.Colors

/**
 * Defaults cascade from isBlueTheme. It picks backgroundColor and contentColor; statusBarColor
 * then defaults to backgroundColor and lightStatusBar to !isBlueTheme. So isBlueTheme = true with
 * no overrides gives a Colors.colorBlue bar with white content and non-light status icons. These
 * defaults refer to earlier parameters, so moving isBlueTheme or backgroundColor below them would
 * not compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    title: String,
    subtitle: String? = null,
    subtitleColor: Color = Color(0xFFE58A16),
    subtitleFontSize: TextUnit = 11.sp,
    showBack: Boolean = true,
    isBlueTheme: Boolean = false,
    expandedHeight: Dp = 56.dp,
    titleFontSize: TextUnit = 16.sp,
    titleFontWeight: FontWeight? = null,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    onBackClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    modifier: Modifier = Modifier,
    backgroundColor: Color = if (isBlueTheme) Colors.colorBlue else Color.White,
    contentColor: Color = if (isBlueTheme) Color.White else Color.Black,
    statusBarColor: Color = backgroundColor,
    lightStatusBar: Boolean = !isBlueTheme,
    navigationBarColor: Color? = null,
    lightNavigationBar: Boolean? = null,
    syncStatusBar: Boolean = true,
    leadingIcon: ImageVector? = Icons.AutoMirrored.Filled.ArrowBack,
    leadingContentDescription: String? = "返回",
    leadingIconSize: Dp = 24.dp,
    leadingButtonSize: Dp = 40.dp,
    leading: (@Composable () -> Unit)? = null,
    titleTrailing: (@Composable RowScope.() -> Unit)? = null,
) {
    // With syncStatusBar = false the window bars are left alone. navigationBarColor and
    // lightNavigationBar default to null, so by default AppSystemBarsEffect does not change the
    // navigation bar.
    if (syncStatusBar) {
        AppSystemBarsEffect(
            statusBarColor = statusBarColor,
            lightStatusBar = lightStatusBar,
            navigationBarColor = navigationBarColor,
            lightNavigationBar = lightNavigationBar
        )
    }
    // topAppBarColors gets contentColor for the navigation icon, title and actions, so one
    // parameter recolors everything drawn on the bar.
    CenterAlignedTopAppBar(
        title = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The title and optional titleTrailing share a row, so trailing content sits
                // vertically centered beside the title text.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = title,
                        color = contentColor,
                        fontSize = titleFontSize,
                        fontWeight = titleFontWeight
                    )
                    if (titleTrailing != null) {
                        titleTrailing()
                    }
                }

                // Null, empty and whitespace-only subtitles are all skipped, so no blank line is
                // added. Setting lineHeight equal to the font size keeps the second line tight
                // within expandedHeight.
                if (subtitle?.isNotBlank() == true) {
                    Text(
                        text = subtitle,
                        color = subtitleColor,
                        fontSize = subtitleFontSize,
                        lineHeight = subtitleFontSize
                    )
                }
            }
        },
        modifier = modifier,
        navigationIcon = {
            when {
                // Precedence runs in this order. A custom leading composable wins, even when
                // showBack is false. Next, showBack = false reserves empty space of
                // leadingButtonSize. Only after that is the leadingIcon button drawn, and a null
                // leadingIcon leaves the slot empty.
                leading != null -> leading()

                showBack.not() -> {
                    Spacer(Modifier.size(leadingButtonSize))
                }

                leadingIcon != null -> {
                    // The icon and its button are sized separately. By default this gives a 24dp
                    // glyph inside a 40dp touch target, and the glyph is explicitly tinted with
                    // contentColor.
                    IconButton(
                        onClick = onBackClick,
                        modifier = Modifier.size(leadingButtonSize),
                    ) {
                        Icon(
                            imageVector = leadingIcon,
                            contentDescription = leadingContentDescription,
                            modifier = Modifier.size(leadingIconSize),
                            tint = contentColor
                        )
                    }
                }

                else -> Unit
            }
        },
        actions = actions,
        expandedHeight = expandedHeight,
        windowInsets = windowInsets,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = backgroundColor,
            navigationIconContentColor = contentColor,
            titleContentColor = contentColor,
            actionIconContentColor = contentColor,
        )
    )
}

/**
 * selectedIndex is not range-checked; a value outside the indices of labels highlights no segment.
 * Every segment has weight 1f, so with the default 240dp width, 2dp padding per side and two
 * labels, each segment is (240 − 4) / 2 = 118dp wide.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppSegmentedTopBar(
    labels: List<String>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    expandedHeight: Dp = 50.dp,
    segmentWidth: Dp = 240.dp,
    segmentHeight: Dp = 32.dp,
    selectedColor: Color = Colors.colorBlue,
    backgroundColor: Color = Colors.colorBlue,
) {
    // Always sets the status bar to backgroundColor with non-light icons. No navigation values are
    // passed, so the navigation bar stays as it is.
    AppSystemBarsEffect(
        statusBarColor = backgroundColor,
        lightStatusBar = false
    )
    // The container colors are transparent, so the only fill comes from
    // modifier.background(backgroundColor) and is not painted over.
    CenterAlignedTopAppBar(
        title = {
            Row(
                modifier = Modifier
                    .width(segmentWidth)
                    .height(segmentHeight)
                    .clip(RoundedCornerShape(segmentHeight / 2))
                    .background(Color.White.copy(alpha = 0.22f))
                    .padding(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each pill is segmentHeight − 4dp tall, matching the 2dp track padding above and
                // below. Its corner radius is half that height, which is (32 − 4) / 2 = 14dp by
                // default. Tapping the segment that is already selected still calls onSelected.
                labels.forEachIndexed { index, label ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(segmentHeight - 4.dp)
                            .clip(RoundedCornerShape((segmentHeight - 4.dp) / 2))
                            .background(
                                if (selectedIndex == index) Color.White else Color.Transparent
                            )
                            .clickable { onSelected(index) },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = label,
                            color = if (selectedIndex == index) selectedColor else Color.White,
                            fontSize = 13.sp,
                            fontWeight = if (selectedIndex == index) FontWeight.SemiBold else null,
                            maxLines = 1,
                        )
                    }
                }
            }
        },
        modifier = modifier.background(backgroundColor),
        navigationIcon = {
            IconButton(onClick = onBackClick, modifier = Modifier.size(40.dp)) {
                // No tint is passed, so the icon takes the white navigationIconContentColor set
                // below. A null contentDescription leaves it unlabeled for accessibility.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
        },
        actions = {},
        expandedHeight = expandedHeight,
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent,
            navigationIconContentColor = Color.White,
            titleContentColor = Color.White,
            actionIconContentColor = Color.White
        )
    )
}

/**
 * Colors are converted to ARGB during composition and captured by the SideEffect, which runs after
 * each successful composition. The window is therefore rewritten with the latest arguments on
 * every recomposition.
 */
@Composable
fun AppSystemBarsEffect(
    statusBarColor: Color,
    lightStatusBar: Boolean,
    navigationBarColor: Color? = null,
    lightNavigationBar: Boolean? = null,
) {
    val view = LocalView.current
    val context = LocalContext.current
    // The early return also skips the RequestMainStatusBar call, so without an Activity neither
    // the status-bar request nor any window write happens.
    val activity = context.findActivity() ?: return
    // When the main screen owns the status bar, only the navigation bar is updated here.
    val mainOwnsStatusBar = RequestMainStatusBar(statusBarColor, lightStatusBar)
    val statusColorArgb = statusBarColor.toArgb()
    val navigationColorArgb = navigationBarColor?.toArgb()

    SideEffect {
        val window = activity.window
        // The insets controller is built from the composition's own view, which is used for the
        // light-icon flags.
        val insetsController = WindowCompat.getInsetsController(window, view)
        if (!mainOwnsStatusBar) {
            window.statusBarColor = statusColorArgb
            insetsController.isAppearanceLightStatusBars = lightStatusBar
        }
        // Null navigation arguments leave the existing window values untouched, so a caller can
        // change only the status bar.
        navigationColorArgb?.let { window.navigationBarColor = it }
        lightNavigationBar?.let { insetsController.isAppearanceLightNavigationBars = it }
    }
}

/**
 * Unlike AppSystemBarsEffect, this ignores RequestMainStatusBar and always writes both bars and
 * both icon flags. It builds the controller from the window's decorView and always requests light
 * navigation-bar appearance.
 */
@Composable
fun SetupSystemBar(color: Color, navigationBarColor: Color = Color.White, darkIcons: Boolean) {
    val ctx = LocalContext.current
    val activity = ctx.findActivity() ?: return
    SideEffect {
        val window = activity.window
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = darkIcons
        controller.isAppearanceLightNavigationBars = true
        window.statusBarColor = color.toArgb()
        window.navigationBarColor = navigationBarColor.toArgb()
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. A context that
 * is not a wrapper ends the loop with null, and the callers then do nothing.
 */
private fun Context.findActivity(): Activity? {
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}

@Composable
fun BottomSheetTitle(
    title: String,
    isBlueTheme: Boolean = false,
    onBackClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {}
) {
    // The row is painted blue for isBlueTheme and white otherwise, with 10dp rounded top corners.
    Row(
        modifier = Modifier
            .height(44.dp)
            .background(
                if (isBlueTheme) Colors.colorBlue else Color.White,
                RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),

        ) {
        // IconButton keeps its default size here, unlike the configurable leadingButtonSize in
        // AppTopBar.
        IconButton(onClick = onBackClick) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                tint = if (isBlueTheme) Color.White else Color.Black
            )
        }
        // weight(1f) gives the title the space left between the back button and the actions.
        // TextAlign.Center centers the text within that space, not within the full row.
        Text(
            text = title,
            color = if (isBlueTheme) Color.White else Color.Black,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.weight(1f)
        )
        // The actions get their own end-aligned row, so several actions stay grouped at the
        // trailing edge.
        Row(modifier = Modifier, horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
            actions()
        }
    }
}

/**
 * The search pill is a Box holding an icon and placeholder text, not an editable field, and
 * tapping anywhere on it calls onSearchClick. The back arrow is a bare Icon made clickable without
 * a ripple, rather than an IconButton.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppSearchTopBar(
    title: String = "",
    searchPlaceholder: String = "搜索检测部位...",
    backgroundColor: Color = Colors.colorBlue,
    onBackClick: () -> Unit = {},
    onSearchClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    // The single positional argument to centerAlignedTopAppBarColors sets containerColor; the
    // other colors keep their defaults.
    CenterAlignedTopAppBar(
        title = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .noRippleClickable(onSearchClick),
                contentAlignment = Alignment.CenterStart
            ) {
                // The 12dp start padding insets the icon from the rounded left edge. Content is
                // start-aligned because the Box uses CenterStart.
                Row(
                    modifier = Modifier.padding(start = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = "搜索",
                        modifier = Modifier.size(18.dp),
                        tint = Color.LightGray
                    )
                    Spacer(Modifier.size(8.dp))
                    Text(
                        text = searchPlaceholder,
                        color = Color.LightGray,
                        fontSize = 14.sp
                    )
                }
            }
        },
        navigationIcon = {
            Icon(
                imageVector = Icons.Default.KeyboardArrowLeft,
                contentDescription = "返回",
                modifier = Modifier.size(32.dp)
                    .noRippleClickable(onBackClick),
                tint = Color.White
            )
        },
        actions = actions,
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(backgroundColor)
    )
}

/**
 * The MutableInteractionSource is remembered so it survives recomposition. indication = null
 * removes the ripple but keeps click handling. Because this extension calls remember, it can only
 * be used inside composition.
 */
@Composable
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    return this.then(
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
    )
}
