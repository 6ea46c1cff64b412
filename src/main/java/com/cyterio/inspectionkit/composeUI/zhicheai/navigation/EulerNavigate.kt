package com.cyterio.inspectionkit.composeUI.zhicheai.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

const val EulerNavigateParams = "eulerNavigateParams"

/**
 * 进详情：从 back stack 找第一个命中的 route，把 [params] 写到它自己的 savedStateHandle 兜底，
 * 再 **popTo 到那一层**（[popBackStack]）。
 *
 * targetIdx != lastIndex 时 pop 到那层；== -1 时 fallback navigate
 */
fun NavController.navigateEuler(
    destinations: Set<String>,
    route: String,
    params: Bundle
) {
    val list = currentBackStack.value
    // The search runs from the top of the stack, so when the route appears more than once the
    // topmost entry is reused.
    val targetIdx = stackNavigateIndex(list) { destinations.contains(it.destination.route) }

    if (targetIdx == -1) {
        // 栈里没命中目标 route —— fallback navigate
        // onComposable 的 eulerNavigateArgs() 同样 fallback 到 navigation graph 自带的 route args
        navigate(route)
        return
    }

    // 写兜底
    val targetEntry = list[targetIdx]
    // Written before popping, so the entry already holds the new params when it becomes the top;
    // eulerNavigateArgs observes this key.
    targetEntry.savedStateHandle[EulerNavigateParams] = params

    // If the target is already on top nothing is popped and only its params change.
    if (targetIdx != list.lastIndex) {
        // 中间栈层都 pop 掉
        popBackStack(targetEntry.destination.id, false)
    }
}

/**
 * composable 内调：拿当前 route 入栈时塞进去的 [Bundle]，跟 navigation.navArgs 取 args 的语义对齐。
 *
 * 优先级：
 *   1. **savedStateHandle 的兜底 [Bundle]** —— [navigateEuler] 写入的，popTo 时直接命中
 *   2. **navigation graph route args** —— composable 自己 [arguments] 会自动带上
 *   3. **null** —— 什么都没有；调用方走"未指定"路径
 */
@Composable
fun NavBackStackEntry.eulerNavigateArgs(): Bundle? {
    val argHolder = savedStateHandle.getStateFlow<Bundle?>(EulerNavigateParams, null).collectAsStateWithLifecycle()
    // The saved Bundle wins over route arguments, which keep the values from the entry's first
    // navigation.
    return argHolder.value ?: this.arguments
}

/**
 * 同栈替换：把当前栈顶换成 [route]
 */

fun NavController.replaceCurrent(route: String) {
    val currentId = currentBackStackEntry?.destination?.id
    // popUpTo inclusive removes the current entry so route takes its place; with no current entry
    // this is a plain navigate.
    navigate(route) {
        currentId?.let { popUpTo(it) { inclusive = true } }
    }
}
