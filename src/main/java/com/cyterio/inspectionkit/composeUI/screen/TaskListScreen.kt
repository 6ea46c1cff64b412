package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.cyterio.inspectionkit.activity.SearchActivity
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.LocalPrilevioAiNavigator
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.TaskListViewModel

/**
 * What a task list tab shows: [status] true is the history board (finished records), false the
 * in-store board; [enableCreateOrder] lets the empty board offer a new order.
 */
data class TaskListScreenArg(
    val status: Boolean,
    val enableCreateOrder: Boolean,
)

/** A task list tab of the main screen: the board with its tags, scope switch, search and cards. */
@Composable
fun TaskListScreen(
    viewModel: TaskListViewModel,
    arg: TaskListScreenArg,
    onOpenTask: (TaskInfo) -> Unit,
    onCreateOrder: () -> Unit,
    onScanOrder: () -> Unit,
) {
    val context = LocalContext.current
    val navigator = LocalPrilevioAiNavigator.current
    HomeScreen(
        taskVM = viewModel,
        tags = AppCache.get().storeConfig?.app?.orderTagsForNav ?: listOf(),
        defaultTitle = if (arg.status) "历史看板" else "门店看板",
        hasStoreScope = AuthCheckUtil.checkAuth("store_level_task", false),
        currentUser = UserCache.getCache().user,
        showOldCard = SPUtil.getObject(SPUtil.kOldCard, false),
        onSearchClick = { SearchActivity.startActivity(if (arg.status) "finished" else "inprogress", context) },
        onTaskClick = onOpenTask,
        onCreateOrderClick = if (arg.enableCreateOrder) onCreateOrder else HomeScreenNoOp,
        isActive = true,
        onMenuClick = { navigator?.openDrawer() },
    )
}
