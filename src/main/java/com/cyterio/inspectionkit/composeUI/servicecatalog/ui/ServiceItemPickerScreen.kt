/*
 * Renders the catalog picker while keeping only view-local state: the open category tab, which
 * sheets are showing, which selected items are ticked, and who each item is dispatched to. Catalog
 * data, the query and the selected set come from the caller, and changes go back out through
 * callbacks. A non-blank query replaces the two-pane browser with a flat search list over every
 * category. The selected panel is drawn over the bottom of the content. The member sheet loads
 * staff each time it opens and writes the chosen member into the local assignment map, which
 * confirm turns into AssignTo values.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogCategoryUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogUiState
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceItemPickerMode
import com.cyterio.inspectionkit.composeUI.servicecatalog.search.CatalogPinyinInitials
import com.cyterio.inspectionkit.composeUI.servicecatalog.search.CatalogSearchDocument
import com.cyterio.inspectionkit.composeUI.servicecatalog.search.ServiceCatalogSearch
import com.cyterio.inspectionkit.composeUI.common.bottomsheet.rememberAnchoredBottomSheetState
import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogRepository
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.User
import kotlinx.coroutines.launch

/**
 * Full-screen picker over the service catalog (inspection templates, legacy issues, fault repairs
 * and construction categories): categories on the left, their groups and items on the right, a
 * search box above (name or pinyin initials), and a footer with the selection and the confirm
 * button. Selection lives with the caller: a tap hands the item to [onToggleSelection], the
 * selected panel removes through [onRemoveSelection] and dispatches items to a member, and
 * confirm hands back each item's assignee by key (the caller's own where none was dispatched).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServiceItemPickerScreen(
    title: String,
    state: ServiceCatalogUiState,
    categories: List<ServiceCatalogCategoryUi>,
    selectedKeys: Set<String>,
    selectedItems: List<ServiceCatalogItemUi>,
    pickerMode: ServiceItemPickerMode = ServiceItemPickerMode.Plain,
    selectedSectionTitle: String = "已选",
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onQueryChange: (String) -> Unit,
    onToggleSelection: (ServiceCatalogItemUi) -> Unit,
    onRemoveSelection: (Set<String>) -> Unit,
    onConfirm: (Map<String, AssignTo>) -> Unit,
    assigneeAvatarUrls: Map<String, AssignTo> = emptyMap(),
    readOnlyItemIds: Set<String> = emptySet(),
    onCreateProject: ((ServiceCatalogItemUi) -> Unit)? = null,
) {
    // Saved across recreation, so the open tab survives a rotation; the two sheet flags below use
    // plain remember and come back closed.
    var categoryIndex by rememberSaveable { mutableStateOf(0) }
    var showCustom by remember { mutableStateOf(false) }
    var showMembers by remember { mutableStateOf(false) }
    // Falls back to the first category when the saved index is past the end, for example when a
    // reload returns fewer categories. It is null only when there are no categories, which leaves
    // the right pane empty.
    val currentCategory = categories.getOrNull(categoryIndex) ?: categories.firstOrNull()
    val panelState = rememberAnchoredBottomSheetState()
    val scope = rememberCoroutineScope()
    // Items ticked in the selected panel (a dispatch goes to them, or to every item when none is
    // ticked) and each item's member: the caller's own, then those dispatched here.
    val checkedSelectedKeys = remember { mutableStateOf(emptySet<String>()) }
    // Keyed on the caller's map, so a new map from the caller drops every member dispatched on
    // this screen and reseeds from it. A null id or name becomes an empty string.
    val assignedMembers = remember(assigneeAvatarUrls) {
        mutableStateOf(assigneeAvatarUrls.mapValues { ServiceCatalogAssignedMember(it.value.id.orEmpty(), it.value.name.orEmpty()) })
    }
    // Rebuilt on every recomposition. Items never dispatched have no key here, so rows show no
    // assignee and confirm leaves them out of the map.
    val assignments = assignedMembers.value.mapValues { AssignTo(it.value.id, it.value.name) }

    Scaffold(
        topBar = { AppTopBar(title = title, onBackClick = onBack) },
        containerColor = ServiceCatalogColors.page
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
        // The bottom padding keeps the last rows from sitting under the selected panel, which is
        // drawn later in the same Box and overlays this column.
        Column(modifier = Modifier.fillMaxSize().padding(bottom = SelectedServiceItemsFooterHeight)) {
            // The add button appears only when the caller can create projects; the lambda just
            // opens the custom-item sheet.
            PickerSearchBar(value = state.query, onValueChange = onQueryChange, onCustom = onCreateProject?.let { { showCustom = true } })
            // The order matters. The spinner and the error show only while there are no
            // categories, so a reload or a failure with data already on screen keeps the list
            // visible. A non-blank query wins over the category browser.
            when {
                state.loading && categories.isEmpty() -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) { CircularProgressIndicator(color = ServiceCatalogColors.blue) }

                // The error text is shown as given, with a retry that hands control back to the
                // caller.
                state.error != null && categories.isEmpty() -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(state.error, color = ServiceCatalogColors.muted, fontSize = 15.sp)
                    TextButton(onClick = onRetry) { Text("重试", color = ServiceCatalogColors.blue) }
                }

                // Search ignores the open tab and covers all categories. Construction mode is
                // passed on to the search.
                state.query.isNotBlank() -> SearchResults(
                    categories = categories,
                    query = state.query,
                    construction = pickerMode == ServiceItemPickerMode.ConstructionSchedule,
                    selectedKeys = selectedKeys,
                    assignees = assignments,
                    onToggle = onToggleSelection
                )

                else -> Row(modifier = Modifier.fillMaxSize()) {
                    // Fixed-width category rail; the item pane takes the rest through weight.
                    LazyColumn(
                        modifier = Modifier
                            .width(96.dp)
                            .fillMaxHeight()
                            .background(ServiceCatalogColors.page)
                    ) {
                        items(categories.size) { index ->
                            val category = categories[index]
                            // Compares by key rather than by index, so when the saved index is out
                            // of range the first category is still highlighted, matching the
                            // fallback above.
                            val selected = category.key == currentCategory?.key
                            Text(
                                text = category.name,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(if (selected) Color.White else Color.Transparent)
                                    .clickable { categoryIndex = index }
                                    .padding(horizontal = 10.dp, vertical = 16.dp),
                                color = if (selected) ServiceCatalogColors.blue else ServiceCatalogColors.text,
                                fontSize = 14.sp,
                                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                    // Shows only the current category's groups, each as a header followed by its
                    // items.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(Color.White)
                    ) {
                        // Lazy keys must be unique or the list throws. The "group:" and "empty:"
                        // prefixes separate headers and placeholders, and prefixing the group key
                        // lets one item appear in two groups without a clash.
                        currentCategory?.groups?.forEach { group ->
                            item(key = "group:" + group.key) { ServiceCatalogGroupTitle(group)() }
                            // Empty groups still get a header plus a placeholder row rather than
                            // vanishing.
                            if (group.items.isEmpty()) {
                                item(key = "empty:" + group.key) { ServiceCatalogGroupEmptyText(group)() }
                            }
                            items(group.items, key = { group.key + "/" + it.key }) { item ->
                                CatalogItemRow(
                                    item = item,
                                    selected = item.key in selectedKeys,
                                    assignee = assignments[item.key],
                                    onClick = ItemClickAction(onToggleSelection, item)
                                )
                            }
                        }
                    }
                }
            }
        }
        // Drawn after the content so it floats above it. Select-all and dispatch skip read-only
        // keys. Removing one item also drops its tick and its local assignee, so a removed item is
        // not confirmed with a member. The header tap toggles the sheet inside a coroutine because
        // the sheet's expand and collapse suspend.
        SelectedServiceItemsPanel(
            sheetState = panelState,
            items = selectedItems,
            checkedKeys = checkedSelectedKeys.value,
            assignedMembers = assignedMembers.value,
            readonlyKeys = readOnlyItemIds,
            onToggleChecked = { item ->
                checkedSelectedKeys.value = checkedSelectedKeys.value.let { if (item.key in it) it - item.key else it + item.key }
            },
            onSelectAll = { checkedSelectedKeys.value = selectedItems.map { it.key }.toSet() - readOnlyItemIds },
            onClear = {
                ClearRemovableItems(onRemoveSelection, selectedItems.filter { it.key !in readOnlyItemIds }, onToggleSelection,
                    readOnlyItemIds, {}, checkedSelectedKeys, assignedMembers)("")
            },
            onRemove = {
                onRemoveSelection(setOf(it.key))
                checkedSelectedKeys.value = checkedSelectedKeys.value - it.key
                assignedMembers.value = assignedMembers.value - it.key
            },
            selectedLabelPrefix = selectedSectionTitle,
            showDispatch = pickerMode != ServiceItemPickerMode.Plain,
            onSelectedClick = {
                scope.launch { if (panelState.isCollapsed) AnimateSelectedPanel(panelState)(this) else CollapseSelectedPanel(panelState)(this) }
            },
            onDispatch = { showMembers = true },
            onConfirm = { onConfirm(assignments) }
        )
        }
    }

    // Dispatch targets the ticked items, or every selected item when none is ticked, minus
    // read-only ones. Example: selected {a,b,c}, read-only {c}: no ticks assigns a and b, ticks
    // {b} assigns only b. Ticks are cleared afterwards.
    if (showMembers) {
        DispatchMemberSheet(
            construction = pickerMode == ServiceItemPickerMode.ConstructionSchedule,
            onDismiss = { showMembers = false },
            onMember = { member ->
                val targets = checkedSelectedKeys.value.ifEmpty { selectedItems.map { it.key }.toSet() } - readOnlyItemIds
                assignedMembers.value = assignedMembers.value + targets.associateWith { member }
                checkedSelectedKeys.value = emptySet()
                showMembers = false
            }
        )
    }

    // Both the flag and the callback are needed. The sheet starts with the current query as the
    // name and the open category preselected.
    if (showCustom && onCreateProject != null) {
        AddCustomServiceItemSheet(
            categories = categories,
            currentCategoryKey = currentCategory?.key,
            initialName = state.query,
            constructionOnly = pickerMode == ServiceItemPickerMode.ConstructionSchedule,
            onDismiss = { showCustom = false },
            onAdd = onCreateProject
        )
    }
}

/**
 * Search view: flattens the catalog, matches the query and lists hits with the same row as the
 * browser.
 */
@Composable
private fun SearchResults(
    categories: List<ServiceCatalogCategoryUi>,
    query: String,
    construction: Boolean,
    selectedKeys: Set<String>,
    assignees: Map<String, AssignTo>,
    onToggle: (ServiceCatalogItemUi) -> Unit,
) {
    // A key listed in several groups is kept once, at its first place. This keeps the item.key
    // list keys below unique and stops duplicate hits.
    val all = remember(categories) {
        categories.flatMap { category ->
            category.groups.flatMap { group -> group.items.map { Triple(category, group, it) } }
        }.distinctBy { it.third.key }
    }
    // Documents are built in the same order as all, so each hit's index maps straight back to its
    // item. Items without stored pinyin initials get them computed from the name.
    val results = remember(all, query, construction) {
        val documents = all.map { (category, group, item) ->
            CatalogSearchDocument(
                name = item.name,
                pyInitials = item.pyInitials ?: CatalogPinyinInitials.of(item.name),
                category = category.name,
                group = group.name
            )
        }
        ServiceCatalogSearch.search(documents, query, construction).map { all[it.index].third }
    }
    // An empty hit list shows a centred "no matching items" message and returns before the list is
    // built.
    if (results.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.Center) {
            Text("没有匹配的项目", color = ServiceCatalogColors.muted, fontSize = 14.sp)
        }
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize().background(Color.White)) {
        items(results, key = { it.key }) { item ->
            CatalogItemRow(
                item = item,
                selected = item.key in selectedKeys,
                assignee = assignees[item.key],
                onClick = { onToggle(item) }
            )
        }
    }
}

/**
 * One catalog line: name and subtitle, the assignee's name if any, then a round tick marker.
 */
@Composable
private fun CatalogItemRow(
    item: ServiceCatalogItemUi,
    selected: Boolean,
    assignee: AssignTo?,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(item.name, color = ServiceCatalogColors.text, fontSize = 15.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // The description is preferred and the remark is the fallback; a blank or missing
            // result shows no second line.
            val sub = item.description ?: item.remark
            if (!sub.isNullOrBlank()) {
                Text(sub, color = ServiceCatalogColors.muted, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        // A blank assignee name counts as unassigned, so no empty gap is drawn.
        assignee?.name?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = ServiceCatalogColors.muted, fontSize = 12.sp)
            Spacer(Modifier.width(8.dp))
        }
        // Filled blue with a tick when selected, otherwise a plain grey circle.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(if (selected) ServiceCatalogColors.selectBlue else ServiceCatalogColors.line),
            contentAlignment = Alignment.Center
        ) {
            if (selected) Text("✓", color = Color.White, fontSize = 12.sp)
        }
    }
    // The divider is indented to line up with the text rather than running edge to edge.
    HorizontalDivider(modifier = Modifier.padding(start = 14.dp), thickness = 0.6.dp, color = ServiceCatalogColors.line)
}

/**
 * Pill-shaped query field with a clear action and an optional add button.
 */
@Composable
private fun PickerSearchBar(value: String, onValueChange: (String) -> Unit, onCustom: (() -> Unit)? = null) {
    // Padding comes before the second background, so a white strip surrounds a 38 dp rounded field
    // inset 12 by 8 dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .height(38.dp)
            .background(ServiceCatalogColors.page, RoundedCornerShape(19.dp))
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(color = ServiceCatalogColors.text, fontSize = 14.sp),
            singleLine = true,
            cursorBrush = SolidColor(ServiceCatalogColors.blue),
            decorationBox = { inner ->
                if (value.isEmpty()) Text("输入项目名称或拼音首字母搜索", color = Color(0xFFC8C8C8), fontSize = 14.sp)
                inner()
            }
        )
        // Clearing goes through the caller's query callback, so the caller's state stays the
        // single source of the query.
        if (value.isNotEmpty()) {
            Text("取消", modifier = Modifier.clickable { onValueChange("") }, color = ServiceCatalogColors.blue, fontSize = 14.sp)
        }
        if (onCustom != null) {
            // Shown only when the screen passes an action, which happens only if the caller
            // supplied onCreateProject.
            Icon(Icons.Default.Add, contentDescription = "自定义", modifier = Modifier.padding(start = 8.dp).clickable(onClick = onCustom), tint = Color.Black)
        }
    }
}

/** The store's members (loaded as the sheet opens), technicians only for construction jobs. */
@Composable
private fun DispatchMemberSheet(
    construction: Boolean,
    onDismiss: () -> Unit,
    onMember: (ServiceCatalogAssignedMember) -> Unit,
) {
    // List, loading flag, error and retry counter live only while the sheet is shown, so each
    // opening starts empty and loads again.
    var members by remember { mutableStateOf<List<User>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var reload by remember { mutableStateOf(0) }
    // Runs on first composition and again each time retry bumps the counter. Each run clears the
    // old error and builds its own repository.
    LaunchedEffect(reload) {
        loading = true
        error = null
        // A failure without a message falls back to a fixed "failed to load staff" text. The list
        // keeps whatever it held before.
        runCatching { ServiceCatalogRepository().loadMembers() }
            .onSuccess { members = it }
            .onFailure { error = it.message ?: "加载员工失败" }
        // Reached after success or failure alike, so the spinner always stops.
        loading = false
    }
    MemberPickerSheet(
        members = members,
        loading = loading,
        error = error,
        memberFilter = if (construction) MemberPickerTechnicianFilter else { _ -> true },
        onRetry = { reload++ },
        onDismiss = onDismiss,
        onMemberClick = { onMember(it.toAssignedMember()) }
    )
}

// The picker's selected-panel state, as the panel's actions read and write it.
internal fun readCheckedSelectedKeys(state: MutableState<Set<String>>): Set<String> = state.value

/**
 * Replaces the whole set. Readers of this state recompose, so ticks update at once.
 */
internal fun writeCheckedSelectedKeys(state: MutableState<Set<String>>, value: Set<String>) {
    state.value = value
}

/**
 * Map from item key to the member dispatched to it.
 */
internal fun readAssignedMembers(state: MutableState<Map<String, ServiceCatalogAssignedMember>>) = state.value

/**
 * Replaces the whole map, including entries the caller seeded.
 */
internal fun writeAssignedMembers(state: MutableState<Map<String, ServiceCatalogAssignedMember>>, value: Map<String, ServiceCatalogAssignedMember>) {
    state.value = value
}
