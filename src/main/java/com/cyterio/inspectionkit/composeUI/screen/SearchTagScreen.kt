/*
 * Runs a keyword search screen made of a search field with recorded keyword tags, a paged result
 * list, a link to another search view and a bottom search button. Typing, tapping a tag and
 * clearing all go through vm.updateKeyword, and the updated paramState keyword flows back into the
 * field. The search button builds the query with createParam, dismisses the keyboard and starts
 * vm.refresh, and the list draws from uiState as it changes. Recorded keywords are fetched once
 * when the screen first composes and are shown only while the field has focus.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.common.compose.PagingList
import com.cyterio.inspectionkit.composeUI.NoPaddingOutlinedTextField
import com.cyterio.inspectionkit.composeUI.TaskInfoItem
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SearchTagScreen(vm:SearchOrderViewModel, onClick: () -> Unit = {}) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Each .value read inside a composable lambda subscribes that scope, so new emissions from the
    // view model recompose only the parts that read them.
    val state = vm.uiState.collectAsState()
    val paramState = vm.paramState.collectAsState()

    val localSearchKey = vm.localSearchRecorderKey.collectAsState()
    val ctx = LocalContext.current

    val scope = rememberCoroutineScope()

    // Hides the keyboard, then clears focus and stores the keyword after a short delay
    fun hideAndClearFocus() {
        keyboardController?.hide()
        scope.launch {
            // cacheKeyToLocal runs only after this delay and the focus clear, so a caller's later
            // steps, such as vm.refresh() from the search button, start before the keyword is
            // stored.
            delay(150)
            // Passing true forces focus off the field, and SearchField's onFocusChanged then sets
            // isExpended to false, which collapses the tag panel.
            focusManager.clearFocus(true)
            vm.cacheKeyToLocal()
        }
    }

    // Keying on Unit runs the fetch once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        vm.fetchLocalKeyRecorder()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .clickable(remember { MutableInteractionSource() },null) {
                hideAndClearFocus()
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.fillMaxSize(),
            Arrangement.Top,
            Alignment.Start) {
            SearchField(
                value = paramState.value.keyword,
                label = "请输入关键字搜索",
                options = localSearchKey.value,
                onValueChange = {
                    vm.updateKeyword(it)
                },
                onBack = {
                    val activity = ctx as? Activity
                    activity?.finish()
                })
            PagingList(
                state =  state.value,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(0.dp, 0.dp),
                onRefresh = {

                },
                onLoadMore = {
                    vm.loadMore()
                },
                itemKey = { it.id },
                itemContent = {
                    val uiBean = remember(it) {
                        // remember(it) maps again only when the item differs by equality from the
                        // one seen before, not on every recomposition.
                        OrderUIBean.mapToUIBean(it)
                    }

                    TaskInfoItem(uiBean) {
                        it.toString()
                    }
                }
            )

        }
        // The link is shown only while the list state reports init, and it sits over the list 180
        // dp from the top. A tap dismisses the keyboard first and then calls onClick.
        if (state.value.init) {
            Text(
                text = "高级搜索->",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 180.dp)
                    .clickable(onClick = {
                        hideAndClearFocus()
                        onClick()
                    }),
                color = Colors.colorBlue,
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
            )
        }
        // isBlank disables the button for whitespace-only input too, for example "   ".
        // createParam runs before refresh, so the refresh uses the newly built query.
        BlueTextButton(
            modifier=Modifier
                .align(Alignment.BottomCenter),
            label = "搜索",
            enable =!paramState.value.keyword.isBlank(), onClick = {
                vm.createParam()
                hideAndClearFocus()
                vm.refresh()
            })
    }
}


@Composable
fun SearchField(
    value:String,
    label:String,
    options:List<String>,
    onValueChange: (String)->Unit = {},
    onBack: () ->Unit) {
    // This mirrors the field's focus and drives the corner radius (16 dp or 30 dp), the border (2
    // dp blue or 1 dp light gray) and whether the tag panel shows.
    var isExpended by remember {
        mutableStateOf(false)
    }
    val requester = remember {
        FocusRequester()
    }
    val scope = rememberCoroutineScope()
    // The Unit key requests focus once, when the field enters composition. The request runs in a
    // coroutine from the remembered scope, not directly in the effect's own coroutine.
    LaunchedEffect(Unit) {
        scope.launch {
            requester.requestFocus()
        }
    }
    Row(modifier = Modifier.padding(top = 15.dp, end = 30.dp, bottom = 5.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start ) {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "back",
            modifier = Modifier
                .size(40.dp)
                .padding(horizontal = 8.dp)
                .clickable(onClick = onBack),
            tint = Color.Gray
        )

        // Surface lays its children over each other like a Box, so the divider and tags further
        // down use top padding of 40 dp and 56 dp to sit below the 40 dp text field.
        Surface(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(if(isExpended) 16.dp else 30.dp),
            color = Colors.mainBg,
            border = BorderStroke(if (isExpended) 2.dp else 1.dp,if (isExpended) Colors.colorBlue else Color.LightGray)
        ) {
            NoPaddingOutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(requester)
                    .height(40.dp).padding(start = 16.dp)
                    .onFocusChanged {
                        // This also sees focus cleared by the screen's background tap or search
                        // button, which collapses the panel.
                        isExpended = it.isFocused
                    },
                contentPadding = PaddingValues(0.dp),
                placeholder = {
                    Text(label)
                },
                trailingIcon = {
                    if (value.isNotEmpty()) {
                        // The icon appears only for non-empty text. It sends "" through the same
                        // callback as typing, so the keyword empties and the search button turns
                        // disabled.
                        Icon(
                            imageVector = Icons.Default.Clear,
                            contentDescription = null,
                            modifier = Modifier.clickable { onValueChange("") }
                        )
                    }
                },
                shape = RoundedCornerShape(0.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Colors.mainBg,
                    unfocusedContainerColor = Colors.mainBg,
                    cursorColor = Color.Black,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent
                )
            )
            if (isExpended) {
                // The panel needs both focus and at least one recorded keyword, so an empty record
                // list shows nothing even while the field is focused.
                if (options.isNotEmpty()) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 40.dp),
                        thickness = 0.5.dp,
                        color = Color.LightGray
                    )
                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.dp, end = 8.dp, top = 56.dp, bottom = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // This lambda parameter shadows the field's label parameter. A tapped tag
                        // replaces the whole keyword with its own text and does not append to it.
                        options.forEach { label ->
                            LabelTag(label) {
                                onValueChange.invoke(label)
                            }
                        }
                    }
                }
            }

        }
    }
}

@Composable
fun LabelTag(label: String, onValueChange: (String)->Unit) {
    // The tag passes its own label back to the callback, so callers get the chip text without
    // keeping an index.
    Surface(
        modifier = Modifier
            .clickable {
                onValueChange.invoke(label)
            },
        shape = RoundedCornerShape(20.dp),
        color = Color.White,
        border = BorderStroke(1.dp, Color.LightGray),
    ) {
        Text(
            text = label,
            modifier = Modifier
                .defaultMinSize(minWidth = 40.dp)
                .padding(horizontal = 8.dp, vertical = 5.dp),
            fontSize = 13.sp,
            color = Colors.color333,
            textAlign = TextAlign.Center
        )
    }
}


@Composable
fun BlueTextButton(
    modifier: Modifier,
    label:String,
    enable:Boolean,
    onClick: () ->Unit) {
    // The caller's modifier is applied before the button draws its background, so the bottom
    // padding leaves a 10 dp gap below the visible 120 dp button rather than shrinking it.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .defaultMinSize(Dp.Unspecified, Dp.Unspecified)
            .width(120.dp)
            .padding(bottom = 10.dp),
        enabled = enable,
        colors = ButtonColors(
            Colors.colorBlue,
            Colors.colorBlue,
            Color.LightGray,
            Color.LightGray),
        contentPadding = PaddingValues(0.dp)
    ){
        // The explicit white text overrides the content colors passed positionally to
        // ButtonColors: blue when enabled and light gray when disabled.
        Text(label, color = Color.White)
    }
}
