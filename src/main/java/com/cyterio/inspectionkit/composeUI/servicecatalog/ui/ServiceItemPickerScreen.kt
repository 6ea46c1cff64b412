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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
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
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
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
import com.cyterio.inspectionkit.model.AssignTo

/**
 * Full-screen picker over the service catalog (inspection templates, legacy issues, fault repairs
 * and construction categories): categories on the left, their groups and items on the right, a
 * search box above (name or pinyin initials), and a footer with the selection and the confirm
 * button. Selection lives with the caller: a tap hands the item to [onToggleSelection], the
 * selected list sheet removes through [onRemoveSelection], and confirm hands back the assignees
 * chosen here by key (none: the caller keeps its own).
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
    var categoryIndex by rememberSaveable { mutableStateOf(0) }
    var showSelected by remember { mutableStateOf(false) }
    var showCustom by remember { mutableStateOf(false) }
    val currentCategory = categories.getOrNull(categoryIndex) ?: categories.firstOrNull()

    Scaffold(
        topBar = { AppTopBar(title = title, onBackClick = onBack) },
        bottomBar = {
            PickerFooter(
                count = selectedItems.size,
                label = selectedSectionTitle,
                onSelectedClick = { if (selectedItems.isNotEmpty()) showSelected = true },
                onConfirm = { onConfirm(emptyMap()) }
            )
        },
        containerColor = ServiceCatalogColors.page
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            PickerSearchBar(value = state.query, onValueChange = onQueryChange, onCustom = onCreateProject?.let { { showCustom = true } })
            when {
                state.loading && categories.isEmpty() -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) { CircularProgressIndicator(color = ServiceCatalogColors.blue) }

                state.error != null && categories.isEmpty() -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(state.error, color = ServiceCatalogColors.muted, fontSize = 15.sp)
                    TextButton(onClick = onRetry) { Text("重试", color = ServiceCatalogColors.blue) }
                }

                state.query.isNotBlank() -> SearchResults(
                    categories = categories,
                    query = state.query,
                    construction = pickerMode == ServiceItemPickerMode.ConstructionSchedule,
                    selectedKeys = selectedKeys,
                    assignees = assigneeAvatarUrls,
                    onToggle = onToggleSelection
                )

                else -> Row(modifier = Modifier.fillMaxSize()) {
                    LazyColumn(
                        modifier = Modifier
                            .width(96.dp)
                            .fillMaxHeight()
                            .background(ServiceCatalogColors.page)
                    ) {
                        items(categories.size) { index ->
                            val category = categories[index]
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
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(Color.White)
                    ) {
                        currentCategory?.groups?.forEach { group ->
                            item(key = "group:" + group.key) {
                                Text(
                                    text = group.name,
                                    modifier = Modifier.padding(start = 14.dp, top = 14.dp, bottom = 6.dp),
                                    color = ServiceCatalogColors.muted,
                                    fontSize = 13.sp
                                )
                            }
                            if (group.items.isEmpty()) {
                                item(key = "empty:" + group.key) {
                                    Text(
                                        text = group.emptyText ?: "暂无项目",
                                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                                        color = ServiceCatalogColors.muted,
                                        fontSize = 13.sp
                                    )
                                }
                            }
                            items(group.items, key = { group.key + "/" + it.key }) { item ->
                                CatalogItemRow(
                                    item = item,
                                    selected = item.key in selectedKeys,
                                    assignee = assigneeAvatarUrls[item.key],
                                    onClick = { onToggleSelection(item) }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    if (showSelected) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { showSelected = false },
            sheetState = sheetState,
            containerColor = Color.White
        ) {
            Column(modifier = Modifier.fillMaxWidth().heightIn(max = 560.dp).navigationBarsPadding()) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "$selectedSectionTitle ${selectedItems.size} 项",
                        modifier = Modifier.weight(1f),
                        color = ServiceCatalogColors.text,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    TextButton(onClick = {
                        onRemoveSelection(selectedItems.map { it.key }.toSet())
                        showSelected = false
                    }) { Text("清空", color = ServiceCatalogColors.muted) }
                }
                LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                    items(selectedItems, key = { it.key }) { item ->
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(item.name, modifier = Modifier.weight(1f), color = ServiceCatalogColors.text, fontSize = 15.sp)
                            assigneeAvatarUrls[item.key]?.name?.let {
                                Text(it, color = ServiceCatalogColors.muted, fontSize = 13.sp)
                                Spacer(Modifier.width(8.dp))
                            }
                            if (item.key !in readOnlyItemIds) Text(
                                "移除",
                                modifier = Modifier.clickable {
                                    onRemoveSelection(setOf(item.key))
                                    if (selectedItems.size <= 1) showSelected = false
                                },
                                color = ServiceCatalogColors.danger,
                                fontSize = 14.sp
                            )
                        }
                        HorizontalDivider(thickness = 0.6.dp, color = ServiceCatalogColors.line)
                    }
                }
            }
        }
    }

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

@Composable
private fun SearchResults(
    categories: List<ServiceCatalogCategoryUi>,
    query: String,
    construction: Boolean,
    selectedKeys: Set<String>,
    assignees: Map<String, AssignTo>,
    onToggle: (ServiceCatalogItemUi) -> Unit,
) {
    val all = remember(categories) {
        categories.flatMap { category ->
            category.groups.flatMap { group -> group.items.map { Triple(category, group, it) } }
        }.distinctBy { it.third.key }
    }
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
            val sub = item.description ?: item.remark
            if (!sub.isNullOrBlank()) {
                Text(sub, color = ServiceCatalogColors.muted, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        assignee?.name?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = ServiceCatalogColors.muted, fontSize = 12.sp)
            Spacer(Modifier.width(8.dp))
        }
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
    HorizontalDivider(modifier = Modifier.padding(start = 14.dp), thickness = 0.6.dp, color = ServiceCatalogColors.line)
}

@Composable
private fun PickerSearchBar(value: String, onValueChange: (String) -> Unit, onCustom: (() -> Unit)? = null) {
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
        if (value.isNotEmpty()) {
            Text("取消", modifier = Modifier.clickable { onValueChange("") }, color = ServiceCatalogColors.blue, fontSize = 14.sp)
        }
        if (onCustom != null) {
            Icon(Icons.Default.Add, contentDescription = "自定义", modifier = Modifier.padding(start = 8.dp).clickable(onClick = onCustom), tint = Color.Black)
        }
    }
}

@Composable
private fun PickerFooter(
    count: Int,
    label: String,
    onSelectedClick: () -> Unit,
    onConfirm: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "$label $count 项",
            modifier = Modifier.weight(1f).clickable(onClick = onSelectedClick),
            color = if (count > 0) ServiceCatalogColors.blue else ServiceCatalogColors.muted,
            fontSize = 15.sp
        )
        Button(
            onClick = onConfirm,
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(containerColor = ServiceCatalogColors.selectBlue)
        ) { Text("确认", fontSize = 14.sp) }
    }
}
