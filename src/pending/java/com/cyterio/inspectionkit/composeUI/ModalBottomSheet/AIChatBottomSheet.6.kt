package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors

// Empty-state greeting of the assistant, with its icon, text and suggestion list.
// Tapping the empty area hides the soft keyboard.
@Composable
private fun EmptyAssistantGreeting(
    modifier: Modifier = Modifier,
    isLoadingSuggestions: Boolean,
    suggestions: List<String>,
    onSuggestedQuestionClick: (String) -> Unit
) {
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // This scroll state is created outside the list so the fade drawing can read it; reading it
    // during drawing makes scrolling redraw the fades.
    val scrollState = rememberScrollState()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .clipToBounds()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // The controller can be null, so hiding the keyboard is skipped when none is
                // available.
                softwareKeyboardController?.hide()
            }
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .background(Color(0x121677D2)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_ai_sparkles),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = Colors.colorBlue,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = "您好，我是小安AI助手",
            color = Color(0xFF1E293B),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "我可以帮您查询车辆信息、了解门店运营状况，或回答工作中的问题。",
            color = Color(0xFF64748B),
            fontSize = 14.sp,
            lineHeight = 22.sp,
            textAlign = TextAlign.Center,
        )


        Spacer(modifier = Modifier.height(28.dp))

        if (isLoadingSuggestions) {
            // weight(1f, false) limits the block to the space left under the header without
            // forcing it to fill that space, so short content stays centered.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f,false),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Placeholder heights vary as 120, 167, 134 and 181 for indices 0 to 3, so the
                // skeletons don't look uniform.
                repeat(4) { index ->
                    AiSuggestionSkeleton(
                        height = 120 + ((index * 47) % 80)
                    )
                }
            }
        } else {
            // Fades the top and bottom edges while the list can scroll that way
            val suggestionFade = Modifier
                .fillMaxWidth().weight(1f,false)
                .heightIn(max = 320.dp)
                .drawWithContent {
                    // Content is drawn first so the white gradients paint over the suggestion
                    // items.
                    drawContent()
                    // Fade height is 15% of the visible list, capped at 32dp: a 320dp list gives
                    // 48dp, capped to 32dp; a 100dp list gives 15dp.
                    val fadeHeight = (size.height * 0.15f).coerceAtMost(32.dp.toPx())
                    // The top fade appears only after the list has scrolled away from its start.
                    if (scrollState.value > 0) {
                        drawRect(
                            brush = Brush.verticalGradient(
                                colors = listOf(Color.White, Color.Transparent),
                                endY = fadeHeight
                            ),
                            size = Size(size.width, fadeHeight)
                        )
                    }
                    // The bottom fade appears only while more content remains below the viewport.
                    if (scrollState.canScrollForward) {
                        drawRect(
                            brush = Brush.verticalGradient(
                                colors = listOf(Color.Transparent, Color.White),
                                startY = size.height - fadeHeight,
                                endY = size.height
                            ),
                            topLeft = Offset(0f, size.height - fadeHeight),
                            size = Size(size.width, fadeHeight)
                        )
                    }
                }
            Box(
                modifier = suggestionFade,
                contentAlignment = Alignment.TopStart
            ) {
                // The scroll sits inside the Box, so the fades drawn by the Box stay fixed at its
                // edges instead of moving with the items.
                Column(
                    modifier = Modifier.verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    SuggestedQuestionChips(suggestions, onSuggestedQuestionClick)
                }
            }
        }

    }
}
