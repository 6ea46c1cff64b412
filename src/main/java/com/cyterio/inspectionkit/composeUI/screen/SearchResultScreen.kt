/*
 * Shows order search results in a paged list and triggers a refresh once when the screen enters
 * composition. The list renders the view model's uiState flow and sends its refresh and load-more
 * callbacks back to the view model. Tapping an item turns it into a TaskInfo and opens one of two
 * activities, chosen by the item's UI bean.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

import com.example.common.compose.PagingList
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.TaskInfoItem
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchResultScreen(vm: SearchOrderViewModel, onBack: () -> Unit) {
    val uiState = vm.uiState.collectAsState()
    val context = LocalContext.current

    // Keyed on Unit, so refresh(true) runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        vm.refresh(true)
    }

    Scaffold(
        topBar = {
            AppTopBar(title = "搜索结果", onBackClick = onBack)
        },
        containerColor = Color(0xFFF5F5F5)
    ) { paddingValues ->
        val bean2UIBean = remember { OrderUIBean::mapToUIBean }
        // Items are keyed by id, so each row keeps its remembered state when the list changes.
        PagingList(
            state = uiState.value,
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            onRefresh = { vm.refresh() },
            onLoadMore = { vm.loadMore() },
            itemKey = { it.id }
        ) {
            // Keyed on the item, so the mapping reruns only when that item changes.
            val uiBean = remember(it) { bean2UIBean(it) }
            TaskInfoItem(uiBean) {
                val taskInfo = TaskInfo.mapRecordToTask(it)
                // A finished item opens the service record entry screen; any other item opens task
                // detail.
                if (uiBean.finished()) {
                    ServiceRecordActivity.startActivity(context, ServiceRecordEntryParams.from(taskInfo))
                } else {
                    TaskDetailActivity.startActivity(context, taskInfo)
                }
            }
        }
    }
}
