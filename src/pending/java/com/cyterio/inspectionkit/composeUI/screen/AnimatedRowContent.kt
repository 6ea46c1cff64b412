package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.activity.ReportActivity
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.ElevationButton
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.InspectionViewModel

/**
 * 操作按钮区组件
 */
class AnimatedRowContent(
    private val vm: InspectionViewModel,
    private val showCustomIssueSheet: MutableState<Boolean>,
    private val context: Context
) {

    /**
     * As an extension on AnimatedVisibilityScope, this can only be called inside an
     * AnimatedVisibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(32.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
        ) {
            ElevationButton(
                modifier = Modifier,
                text = "自定义故障",
                onClick = {
                    vm.setCurrentIssue(null)
                    setShowCustomIssueSheet(showCustomIssueSheet, true)
                },
                cardColors = CardDefaults.cardColors(
                    containerColor = Color.White,
                    contentColor = Colors.color666
                )
            )
            ElevationButton(
                modifier = Modifier,
                text = "预览报告",
                onClick = {
                    vm.findMissingRequiredSite()?.let {
                        ToastUtil.showDialogTips("$it-是必检项目")
                        return@ElevationButton
                    }
                    if (vm.checkHasInspectionData()) {
                        // The report opens only when every required site is present and some
                        // inspection data exists.
                        ReportActivity.startActivity(context)
                    } else {
                        ToastUtil.showDialogTips("暂无任何检测数据")
                    }
                })
        }
    }

}
