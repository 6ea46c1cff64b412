/*
 * Shared Compose building blocks: a stateless icon checkbox, styled buttons, a remote image loader
 * and two centered dialogs styled as an alert and an action sheet. None of them keeps the value it
 * shows; checked state, visibility and the chosen option all go back to the caller through
 * callbacks, and a dialog stays on screen only as long as the caller keeps composing it. Both
 * dialogs build their tappable rows from one private text button without a ripple, and the alert
 * dialog is the only place that keeps its own state, the typed text and an error tip.
 */
package com.cyterio.inspectionkit.composeUI.comm

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.NoPaddingOutlinedTextField

/**
 * Stateless checkbox: it never flips itself, so a tap only reports the negated value through
 * onCheckChanged and the caller must pass the new value back as checked before the icon and tint
 * change. The local icon shadows the icon parameter, which still names the unchecked drawable.
 * fontSize is a Dp whose number is reused as sp, so 14.dp gives 14.sp text.
 */
@Composable
fun IconCheckBox(
    size: Dp,
    padding: PaddingValues = PaddingValues(0.dp),
    icon: Int = R.drawable.icon_uncheck_circle,
    iconChecked: Int = R.drawable.icon_checked_circle,
    label: String? = null,
    fontSize: Dp = 14.dp,
    horizontalSpace: Dp = 1.dp,
    checked: Boolean = false,
    checkedColor: Color = Colors.colorBlue,
    unCheckedColor: Color = Color.LightGray,
    onCheckChanged: (Boolean) -> Unit,
) {
    val icon = if (checked) {
        ImageVector.vectorResource(id = iconChecked)
    } else {
        ImageVector.vectorResource(id = icon)
    }
    val tint = if (checked) {
        checkedColor
    } else {
        unCheckedColor
    }
    Row(
        Modifier
            .padding(padding)
            .clickable {
                onCheckChanged(!checked)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(horizontalSpace),
    ) {
        Icon(
            imageVector = icon,
            contentDescription = "",
            modifier = Modifier.size(size),
            tint = tint
        )
        // With no label only the icon is drawn; a label takes the same tint as the icon, so it
        // also changes color with the checked state.
        label?.let {
            Text(
                text = it,
                color = tint,
                fontSize = fontSize.value.sp,
            )
        }
    }

}

/**
 * The caller's modifier comes first and 16.dp of bottom padding is added after it, so that space
 * below the card is always there and sits outside the caller's size. The label color comes from
 * colors.contentColor, keeping it matched to the card colors that were passed in.
 */
@Composable
fun ElevationButton(
    modifier: Modifier,
    label: String,
    onClick: () -> Unit,
    colors: CardColors = Colors.defaultCardColor
) {
    Card(
        onClick = onClick, modifier = modifier.padding(bottom = 16.dp),
        shape = RoundedCornerShape(30.dp),
        colors = colors,
        elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(vertical = 12.dp, horizontal = 32.dp),
            color = colors.contentColor,
            fontSize = 16.sp
        )
    }
}

/**
 * size drives both the text, as the same number in sp, and the icon box in dp, so for example
 * 12.dp gives 12.sp text beside a 12.dp icon.
 */
@Composable
fun IconTxtButton(
    label: String,
    colors: ButtonColors = Colors.defaultButtonColor,
    size: Dp = 12.dp,
    icon: ImageVector? = null,
    padding: PaddingValues = PaddingValues(0.dp),
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .wrapContentWidth()
            .defaultMinSize(1.dp, 1.dp),
        enabled = enabled,
        colors = colors,
        contentPadding = padding,
    ) {
        // The Text and Icon get an explicit color, so the button's own enabled and disabled
        // content color is not used; the same choice is made here by hand from enabled.
        val color = if (enabled) colors.contentColor else colors.disabledContentColor
        Text(
            text = label,
            color = color,
            fontSize = size.value.sp
        )
        if (null != icon) {
            Icon(
                imageVector = icon,
                contentDescription = "",
                modifier = Modifier.size(size),
                tint = color
            )
        }
    }
}

/**
 * The caller's modifier comes first, then a fixed 16.dp size, a red rounded background and the
 * click handler, so the tap area is exactly the 16.dp red circle.
 */
@Composable
fun DeleteButton(modifier: Modifier, onClick: () -> Unit) {
    val modifier = modifier
        .size(16.dp)
        .background(Color.Red, RoundedCornerShape(20.dp))
        .clickable {
            onClick()
        }
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "",
        modifier = modifier,
        tint = Color.White
    )
}

/**
 * Shows a remote image at a fixed size with corners clipped to clipSize; the default 0.dp gives
 * square corners.
 */
@Composable
fun LazyImage(
    modifier: Modifier = Modifier,
    url: String?,
    size: DpSize,
    clipSize: Dp = 0.dp,
    @DrawableRes placeHolder: Int = R.drawable.icon_place_holder,
    state: LazyListState? = null,
    scale: ContentScale = ContentScale.Crop,
) {
    // While the list is scrolling only the local placeholder is drawn
    state?.apply {
        // The return inside apply leaves LazyImage itself, so no request is started while the list
        // scrolls; when state is null this check is skipped and the image always loads.
        if (isScrollInProgress) {
            Image(
                painter = painterResource(id = placeHolder),
                contentDescription = "占位",
                modifier = modifier
                    .size(size)
                    .clip(RoundedCornerShape(clipSize)),
                contentScale = scale
            )
            return
        }
    }
    // While loading, the mipmap placeholder is shown, and placeHolder is shown only when the
    // request fails, so the two drawables can differ.
    AsyncImage(
        ImageRequest.Builder(LocalContext.current)
            .data(url)
            .crossfade(true)
            .placeholder(R.mipmap.place_holder)
            .error(placeHolder)
            .build(),
        contentDescription = null,
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(clipSize))
            .animateContentSize(),
        contentScale = scale,
    )
}

/**
 * Alert-style dialog with a title, either a message or a single text field, and a cancel and a
 * confirm button. onConfirm gets the current text, which in message mode is just
 * inputInitialValue. Back presses, and outside taps when allowed, call onCancel.
 */
@Composable
fun IOSStyleDialog(
    content: String = "",
    title: String = "提示",
    confirmText: String = "确定",
    cancelText: String = "取消",
    cancelColor: Color = Color.LightGray,
    onConfirm: (String) -> Unit = {},
    onCancel: () -> Unit = {},
    confirmColor: Color = Colors.color666,
    isInput: Boolean = false,
    inputInitialValue: String = "",
    inputPlaceholder: String = "请输入",
    inputMaxLength: Int = Int.Companion.MAX_VALUE,
    errorMsg: String = "",
    dismissOnClickOutside: Boolean = true,
) {
    // The remember key resets the typed text whenever inputInitialValue changes. errorTips has no
    // key, so it holds errorMsg from the first composition and later changes to errorMsg are not
    // picked up.
    var inputValue by remember(inputInitialValue) { mutableStateOf(inputInitialValue) }
    var errorTips by remember { mutableStateOf(errorMsg) }
    Dialog(
        onDismissRequest = {
            onCancel()
        },
        properties = DialogProperties(
            dismissOnBackPress = true,  // 点击返回键关闭
            dismissOnClickOutside = dismissOnClickOutside // 点击外部区域关闭
        )
    ) {
        Box(
            modifier =
                Modifier
                    .width(280.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            //主题内容
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .padding(horizontal = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                if (isInput) {
                    NoPaddingOutlinedTextField(
                        value = inputValue,
                        onValueChange = {
                            if (inputMaxLength > 0 && it.length <= inputMaxLength) {
                                inputValue = it
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 16.dp),
                        placeholder = {
                            Text(text = inputPlaceholder)
                        },
                        contentPadding = PaddingValues(8.dp),
                        shape = RoundedCornerShape(5.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            cursorColor = Colors.colorBlue,
                            focusedBorderColor = Colors.colorBlue,
                            unfocusedBorderColor = Colors.color999
                        ),
                    )
                    // The error line appears only once errorTips holds non-blank text, either from
                    // errorMsg or after a blank confirm.
                    if (errorTips.isNotBlank()) {
                        Text(
                            text = errorTips,
                            modifier = Modifier.padding(vertical = 8.dp),
                            color = Color.Red,
                            fontSize = 10.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    Text(
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                        text = content,
                        color = Color.Black,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
                HorizontalDivider(thickness = 0.5.dp, color = Colors.colorddd)
                Row(
                    modifier = Modifier
                        .height(44.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A blank cancelText removes the cancel button and its divider, and the
                    // confirm button's weight of 1 then fills the whole row.
                    if (cancelText.isNotBlank()) {
                        DialogButton(
                            text = cancelText,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight(),
                            textColor = cancelColor,
                            onClick = onCancel
                        )
                        VerticalDivider(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(0.5.dp),
                            color = Colors.colorddd
                        )
                    }
                    DialogButton(
                        text = confirmText,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        textColor = confirmColor
                    ) {
                        // In input mode a blank or whitespace-only value does not reach onConfirm;
                        // the placeholder text is shown as the error and the dialog stays open.
                        if (isInput) {
                            if (inputValue.isBlank()) {
                                errorTips = inputPlaceholder
                                return@DialogButton
                            }
                        }
                        onConfirm(inputValue)
                    }
                }
            }
        }
    }
}

/**
 * Shared text button for both dialogs; passing indication as null means a tap shows no ripple or
 * press highlight, and the interaction source is remembered so it stays the same across
 * recompositions.
 */
@Composable
private fun DialogButton(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = Colors.colorBlue,
    fontWeight: FontWeight? = FontWeight.Normal,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            onClick()
        },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = fontWeight,
        )
    }
}

/**
 * Action-sheet dialog: a title, a message, one row per option and a fixed cancel row. Picking an
 * option only calls onClick, so closing the dialog is up to the caller. Both the cancel row and a
 * back press call onDismiss, and outside taps are ignored unless dismissOnOutsideClick is true.
 */
@Composable
fun IOSSheetDialog(
    title: String = "",
    msg: String = "",
    options: List<DialogOption>,
    onDismiss: () -> Unit,
    onClick: (DialogOption) -> Unit,
    dismissOnOutsideClick: Boolean = false,
) {
    Dialog(
        onDismissRequest = {
            onDismiss()
        },
        properties = DialogProperties(
            dismissOnBackPress = true,  // 点击返回键关闭
            dismissOnClickOutside = dismissOnOutsideClick // 点击外部区域关闭
        )
    ) {
        Column(
            modifier =
                Modifier
                    .width(280.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color.White)
                    .padding(top = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Title and message are always composed, so an empty msg still takes its padding
            // space.
            Text(
                text = title,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Text(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                text = msg,
                color = Color.Black,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // Each option gets a divider above it, and its name and color come from the
            // DialogOption itself; the tap hands that same option back to onClick.
            options.forEach {
                HorizontalDivider(
                    thickness = 0.5.dp, color = Color.Gray
                )
                DialogButton(
                    text = it.name,
                    textColor = it.color,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .height(44.dp)
                        .fillMaxWidth(),
                ) {
                    onClick(it)
                }
            }

            HorizontalDivider(thickness = 0.5.dp, color = Color.Gray)
            // The cancel row uses a fixed label and the default DialogButton text color, not a
            // color from any option.
            DialogButton(
                text = "取消",
                modifier = Modifier
                    .height(44.dp)
                    .fillMaxWidth(),
                onClick = onDismiss
            )
        }
    }
}

/**
 * Tag chip whose background is textColor at 30% alpha, so one color sets both text and fill. A tap
 * hands the label back to onClick, which does nothing by default. fontSize is a Dp whose number is
 * reused as sp.
 */
@Composable
fun CommTag(
    label: String,
    textColor: Color = Colors.colorBlue,
    fontSize: Dp = 10.dp,
    contentPadding: PaddingValues,
    shape: RoundedCornerShape = RoundedCornerShape(3.dp),
    onClick: (String) -> Unit = {},
) {
    Box(
        modifier =
            Modifier
                .background(textColor.copy(alpha = 0.3f), shape)
                .clickable { onClick(label) },
        contentAlignment = Alignment.TopStart
    ) {
        // contentPadding is applied to the Text inside the clickable box, so the padding around
        // the label is part of the tap area and is filled with the tag color.
        Text(
            text = label,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(contentPadding),
            color = textColor,
            fontSize = fontSize.value.sp
        )
    }
}
