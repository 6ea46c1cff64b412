/*
 * Builds the coaching case library screen. It creates a catalog view model keyed on the collection
 * and tag arguments, collects its browse request, search state and catalogue as lifecycle-aware
 * state, and passes them to a stateless list view. User actions flow back to the view model's
 * search object, either as direct calls (keyword, category, retry, load more) or through change
 * with a function that rewrites the request. Filters are edited on a separate draft copy of the
 * request inside a bottom sheet, and the draft reaches the search only when the sheet's confirm
 * button is pressed. The list asks for the next page whenever it scrolls within LoadAhead of its
 * end.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.coaching.domain.CoachingNamedItem
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseRequest
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseCard
import com.cyterio.inspectionkit.coaching.domain.CoachingCollection
import com.cyterio.inspectionkit.coaching.domain.CoachingKeywordMaxLength
import com.cyterio.inspectionkit.coaching.domain.CoachingLibraryCatalogue
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.zIndex
import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton

/**
 * The "已显示全部" footer needs at least this many results in total: 8 results all loaded gives no
 * footer, while 12 all loaded shows "已显示全部 12 个场景".
 */
private const val EndNoticeMin = 10

/**
 * Connects the view model to CatalogView and owns only one piece of local state, whether the
 * filter sheet is open. The route's tag and tagName are turned into a known tag so it can appear
 * as a filter option even before the catalogue lists it.
 */
@Composable
fun CoachingCatalogScreen(
    navigator: PrilevioAiNavigator,
    collection: String?,
    tag: String?,
    tagName: String?,
    onBack: () -> Unit,
) {
    // The factory lambda is remembered per (collection, tag), so it is rebuilt only when those
    // arguments change. viewModel() uses the factory only when its store holds no instance yet;
    // otherwise it returns the stored one.
    val createViewModel: () -> ViewModel = remember(collection, tag) {
        { CoachingCatalogViewModel(collection, tag) }
    }
    val viewModel: CoachingCatalogViewModel = viewModel(factory = CoachingViewModelFactory(createViewModel))
    val search = viewModel.search
    val queryState by search.request.collectAsStateWithLifecycle()
    val searchState by search.state.collectAsStateWithLifecycle()
    val catalogue by viewModel.catalogue.collectAsStateWithLifecycle()
    // Maps the route's tag to a single named item, using the tag itself as the label when tagName
    // is null. For example, tag "oil" with tagName null becomes [("oil", "oil")]. With no tag the
    // list is empty.
    val requestFlagTags = remember(tagName, tag) {
        tag?.let { listOf(CoachingNamedItem(it, tagName ?: it)) }.orEmpty()
    }
    // Saved with rememberSaveable, so an open sheet stays open after the activity is recreated.
    var filtersOpen by rememberSaveable { mutableStateOf(false) }
    // Builds the sections from the catalogue, the request's tags (an empty list when null) and the
    // route's tag, then picks out the values the request has selected. The result is recomputed
    // only when one of the three keys changes.
    val selectedFilters = remember(queryState, catalogue, requestFlagTags) {
        selectedCaseFilters(
            queryState,
            caseFilterSections(catalogue, queryState.tags ?: emptyList(), requestFlagTags),
        )
    }
    CoachingPage("案例库", onBack) {
        CatalogView(
            request = queryState,
            search = searchState,
            catalogue = catalogue,
            selectedFilters = selectedFilters,
            onKeyword = search::keyword,
            onCategory = search::category,
            // Switching collection empties every filter, so choices made under the previous
            // collection do not carry over.
            onCollection = { collection -> search.change { clearCaseFilters(it).copy(collection = collection?.slug) } },
            onOpenCollection = { navigator.openCoaching(CoachingScreen.Collection(it.slug)) },
            onAllCollections = { navigator.openCoaching(CoachingScreen.Collections) },
            onOpenFilters = { filtersOpen = true },
            onClearFilters = search::clearFilters,
            onRemoveFilter = { key, value -> search.change { toggleCaseFilter(it, key, value) } },
            onOpen = { card -> navigator.openCoaching(CoachingScreen.Case(card.id, push = true)) },
            onRetry = search::retry,
            onLoadMore = search::loadMore,
        )
    }
    // Applying replaces the whole request with the draft through change and then closes the sheet.
    // Closing without applying discards the draft, because the sheet's state leaves composition
    // with it.
    if (filtersOpen) {
        CaseFilterSheet(
            request = queryState,
            catalogue = catalogue,
            knownTags = requestFlagTags,
            onApply = { draft ->
                search.change { draft }
                filtersOpen = false
            },
            onClose = { filtersOpen = false },
        )
    }
}


// 目录视图：搜索框、分类 chips、合集入口、筛选控件与案例列表，滚动接近底部时加载下一页
@Composable
internal fun CatalogView(
    request: CoachingCaseBrowseRequest,
    search: CaseSearchState,
    catalogue: CoachingLibraryCatalogue?,
    selectedFilters: List<SelectedCaseFilter>,
    onKeyword: (String) -> Unit,
    onCategory: (String?) -> Unit,
    onCollection: (CoachingCollection?) -> Unit,
    onOpenCollection: (CoachingCollection) -> Unit,
    onAllCollections: () -> Unit,
    onOpenFilters: () -> Unit,
    onClearFilters: () -> Unit,
    onRemoveFilter: (CaseFilterKey, Any) -> Unit,
    onOpen: (CoachingCaseCard) -> Unit,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
) {
    // Drives both the badge on the filter button and whether the "清空筛选" link appears.
    val filterCount = caseFilterCount(request)
    // This is null when the request has no collection, the catalogue has not loaded, or no
    // collection matches the slug; in each case the in-collection header is hidden.
    val collection = catalogue?.collections?.firstOrNull { it.slug == request.collection }
    // The total is passed to CategoryChips only while this is true; otherwise the chips receive
    // null.
    val browsing = request.isBrowsing()
    // 仅搜索就绪时有总数；搜索中或失败时为 null
    val total = (search as? CaseSearchState.Ready)?.total
    val scroll = rememberScrollState()
    // Scroll positions are in pixels, so LoadAhead is converted once here. At density 2.0 it
    // becomes 1200 px, so with maxValue 5000 the list counts as near the end once value reaches
    // 3800.
    val aheadPx = with(LocalDensity.current) { LoadAhead.toPx() }
    // derivedStateOf：仅在「真正接近底部」这一布尔变化时重组/触发，而非每个滚动像素都触发
    val isNearEnd by remember { derivedStateOf { scroll.maxValue - scroll.value <= aheadPx } }
    // Keyed on search as well as isNearEnd, so when a new state arrives while the list is still
    // within LoadAhead of the bottom, onLoadMore fires again unless the later page has failed. A
    // short page therefore keeps loading without further scrolling.
    LaunchedEffect(isNearEnd, search) { if (isNearEnd && (search as? CaseSearchState.Ready)?.more != CaseSearchMore.Failed) onLoadMore() }
    // The whole page is one scrolling Column rather than a lazy list, so every loaded card stays
    // composed. The scroll state read by the near-end check belongs to this Column.
    Column(Modifier.fillMaxSize().verticalScroll(scroll).navigationBarsPadding().padding(top = 16.dp, bottom = 32.dp)) {
        // SearchBox uses the keyword only as its starting text, so later request changes do not
        // overwrite what the user has typed.
        Box(Modifier.padding(horizontal = 16.dp)) { SearchBox(request.keyword.orEmpty(), onKeyword) }
        Box(Modifier.padding(top = 12.dp)) {
            // Categories are reduced to slug and name pairs; before the catalogue loads, the list
            // is empty.
            CategoryChips(catalogue?.categories.orEmpty().map { CoachingNamedItem(it.slug, it.name) }, request.category, if (browsing) total else null, onCategory)
        }
        // 未进入合集时：展示合集条与「全部合集 →」入口
        if (request.collection == null) {
            val cols = catalogue?.collections.orEmpty()
            // The strip and its heading are skipped when the catalogue is missing or has no
            // collections.
            if (cols.isNotEmpty()) Column(Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp)) {
                Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                    Text("系列合集", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = PrilevioAiColors.foreground)
                    Text(
                        "全部合集 →",
                        modifier = Modifier.apdmPressable(onClick = onAllCollections, pressedAlpha = 0.6f).padding(4.dp),
                        fontSize = 12.sp,
                        color = PrilevioAiColors.primary,
                    )
                }
                // Tapping a collection here navigates to its own screen instead of filtering this
                // list; onCollection is used only by "看全部".
                Box(Modifier.padding(top = 12.dp)) { CollectionStrip(cols, onOpenCollection) }
            }
        }
        // 合集内浏览：显示当前合集，「看全部」退出合集
        if (collection != null) Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, top = 20.dp, end = 16.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically,
        ) {
            Text("合集 · ${collection.name}", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = PrilevioAiColors.foreground)
            // In CoachingCatalogScreen, onCollection(null) clears every filter and leaves the
            // collection.
            Text("看全部", fontSize = 13.sp, color = PrilevioAiColors.primary, modifier = Modifier.apdmPressable(onClick = { onCollection(null) }, pressedAlpha = 0.6f))
        }
        // 总数 + 「清空筛选」与「筛选」触发器
        Row(Modifier.fillMaxWidth().padding(start = 16.dp, top = 20.dp, end = 16.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            // This shows nothing while total is null, that is, during loading or after a failure.
            Text(total?.let { "共 $it 个场景" }.orEmpty(), fontSize = 13.sp, color = PrilevioAiColors.mutedForeground)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                if (filterCount > 0) Text("清空筛选", fontSize = 13.sp, color = PrilevioAiColors.primary, modifier = Modifier.apdmPressable(onClick = onClearFilters, pressedAlpha = 0.6f))
                // The same flag switches the background, border, icon tint and label of the filter
                // button, so all four change together.
                val active = filterCount > 0
                // 已筛选时：主色淡底 + 主色描边 + 主色字
                val shape = RoundedCornerShape(10.dp)
                Row(
                    modifier = Modifier.clip(shape)
                        .background(if (active) PrilevioAiColors.primary.tint(0.08f) else PrilevioAiColors.card)
                        .border(1.dp, if (active) PrilevioAiColors.primary else PrilevioAiColors.border, shape)
                        .apdmPressable(onOpenFilters).padding(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(PrilevioAiIcons.slidersHorizontal, null, Modifier.size(16.dp), tint = if (active) PrilevioAiColors.primary else PrilevioAiColors.foreground)
                    // The label includes the count only when filters are active, for example "筛选
                    // 3".
                    Text(if (active) "筛选 $filterCount" else "筛选", fontSize = 13.sp, fontWeight = FontWeight.Medium, color = if (active) PrilevioAiColors.primary else PrilevioAiColors.foreground)
                }
            }
        }
        // The removable chips row is omitted entirely when nothing is selected, so it leaves no
        // empty padding.
        if (selectedFilters.isNotEmpty()) Box(Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp)) { SelectedFilters(selectedFilters, onRemoveFilter) }
        Box(Modifier.padding(horizontal = 16.dp)) { when (search) {
            // A first-page load shows a spinner in place of the list; a first-page failure shows
            // an empty state with a retry action.
            CaseSearchState.Loading -> ApdmSpinner(Modifier.padding(top = 32.dp))
            CaseSearchState.Failed -> CoachingEmpty("案例暂时没加载出来", onRetry)
            is CaseSearchState.Ready -> if (search.cases.isEmpty()) CoachingEmpty("没找到？清空筛选，或者回到上一页直接说说你遇到的情况") else Column(Modifier.fillMaxWidth()) {
                // key(card.id) ties each card's composition to its id, so cards that are added,
                // removed or reordered keep their own state.
                Column(Modifier.padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    search.cases.forEach { card ->
                        key(card.id) {
                            CaseCard(card, onClick = { onOpen(card) }) {
                                // Each card shows at most 3 of its tags.
                                CaseTags(card.tags, 3)
                            }
                        }
                    }
                }
                when {
                    // The branches are checked in order, so a pending or failed page load takes
                    // precedence over the end-of-list footer.
                    search.more == CaseSearchMore.Loading -> ApdmSpinner(Modifier.padding(top = 16.dp))
                    // The LaunchedEffect above skips the Failed state, so this tap is the only way
                    // a failed page is requested again.
                    search.more == CaseSearchMore.Failed -> Text(
                        "没加载出来，点击重试",
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp).apdmPressable(onClick = onLoadMore, pressedAlpha = 0.6f).padding(vertical = 8.dp),
                        fontSize = 13.sp,
                        color = PrilevioAiColors.primary,
                        textAlign = TextAlign.Center,
                    )
                    // 全部加载完且总数不少于 10 时才给「已显示全部」收口提示
                    search.cases.size >= search.total && search.total >= EndNoticeMin -> Text(
                        "已显示全部 ${search.total} 个场景",
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp).padding(vertical = 8.dp),
                        fontSize = 12.sp,
                        color = PrilevioAiColors.mutedForeground,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            else -> Unit
        } }
    }
}

/** 距底部小于该距离时预取下一页 */
private val LoadAhead = 600.dp


/** search input */
@Composable
fun SearchBox(value: String, onChange: (String) -> Unit) {
    // The text is kept locally and saved across recreation. Because rememberSaveable has no key
    // here, a new value from the caller does not reset the text.
    var text by rememberSaveable { mutableStateOf(value) }
    val shape = RoundedCornerShape(12.dp)
    // Input is capped at 50 characters before it is reported to the caller
    val onTextChange: (String) -> Unit = { next: String ->
        text = next.take(CoachingKeywordMaxLength)
        onChange(text)
    }
    // The field is fixed at 44dp high, with the search icon and the input laid out side by side.
    Row(Modifier.fillMaxWidth().height(44.dp).clip(shape).background(PrilevioAiColors.card).border(1.dp, PrilevioAiColors.border, shape).padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Icon(PrilevioAiIcons.search, null, Modifier.size(18.dp), tint = PrilevioAiColors.mutedForeground)
        // Every edit is reported through onChange; no keyboardActions are set, so the IME key only
        // changes its label. The placeholder is drawn only while the text is empty.
        BasicTextField(text, onTextChange, Modifier.weight(1f).semantics { contentDescription = "案例检索框" }, singleLine = true, textStyle = TextStyle(color = PrilevioAiColors.foreground, fontSize = 14.sp), keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search), cursorBrush = SolidColor(PrilevioAiColors.primary), decorationBox = { inner -> Box(contentAlignment = Alignment.CenterStart) { if (text.isEmpty()) Text("搜索案例、标签，如“换机油”“比价”", fontSize = 14.sp, color = PrilevioAiColors.mutedForeground, maxLines = 1); inner() } })
    }
}


// 案例筛选面板：编辑草稿请求，点击"完成"时通过 onApply 提交
@Composable
fun CaseFilterSheet(
    request: CoachingCaseBrowseRequest,
    catalogue: CoachingLibraryCatalogue?,
    knownTags: List<CoachingNamedItem>,
    onApply: (CoachingCaseBrowseRequest) -> Unit,
    onClose: () -> Unit
) {
    // The draft is copied from request when the sheet enters composition and is not keyed on it.
    // Each time the sheet opens it starts from the current request, but changes to the request
    // while the sheet is open do not reach the draft.
    var draft by remember { mutableStateOf(request) }
    // Tag options come from the draft rather than the applied request, so tags chosen in the sheet
    // remain listed.
    val availableTags = draft.tags.orEmpty()
    // The sections are rebuilt on every recomposition, so toggling a chip immediately reflects in
    // the options.
    val sections = caseFilterSections(catalogue, availableTags, knownTags)

    ApdmBottomPanel(
        onClose = onClose,
        height = ApdmPanelHeight.Tall
    ) {
        // The list and the confirm button share this Box, which lets the button float over the
        // bottom of the scrolling list.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            Column(modifier = Modifier.fillMaxSize()) {
                // 粘性标题栏：左'筛选'，右'清空'
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .zIndex(1f)
                        .shadow(
                            elevation = 3.dp,
                            spotColor = PrilevioAiColors.foreground.tint(0.08f),
                            ambientColor = PrilevioAiColors.foreground.tint(0.08f)
                        )
                        .background(PrilevioAiColors.card)
                        .padding(start = 16.dp, end = 16.dp, top = 18.dp, bottom = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "筛选",
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        color = PrilevioAiColors.foreground
                    )
                    // "清空" only resets the draft; the search does not change until "完成" is
                    // pressed.
                    Text(
                        text = "清空",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = PrilevioAiColors.primary,
                        modifier = Modifier.apdmPressable({ draft = clearCaseFilters(draft) }, 0.6f)
                    )
                }

                // This 1dp line separates the fixed header from the scrolling sections.
                Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(PrilevioAiColors.border))

                // The 84dp bottom padding lets the last chips scroll clear of the floating button.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(start = 16.dp, end = 16.dp, top = 2.dp, bottom = 84.dp)
                ) {
                    // Each section reads its selected values from the draft by key, and every
                    // toggle replaces the draft with a new request.
                    sections.forEach { section ->
                        val selectedValues = draft.filterValues(section.key).orEmpty()
                        val onToggle: (Any) -> Unit = { value ->
                            draft = toggleCaseFilter(draft, section.key, value)
                        }
                        // The divider comes before the section it belongs to, so it sits above the
                        // section's title.
                        if (section.divided) FilterDivider()
                        // A section with exactly one untitled group is drawn as a single chips row
                        // under the section title. Otherwise a bold title is followed by one
                        // sub-level row per group; for example, two titled groups give one header
                        // and two rows.
                        val group = section.groups.singleOrNull()
                        if (group != null && group.title == null) {
                            ToggleChips(
                                title = section.title,
                                options = group.options.map { it.value to it.label },
                                selected = selectedValues,
                                onToggle = onToggle
                            )
                        } else {
                            Text(
                                text = section.title,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                color = PrilevioAiColors.foreground,
                                modifier = Modifier.padding(top = 14.dp)
                            )
                            // All groups in a section share that section's selected values,
                            // because the key belongs to the section, not the group.
                            section.groups.forEach { group ->
                                ToggleChips(
                                    title = group.title.orEmpty(),
                                    options = group.options.map { it.value to it.label },
                                    selected = selectedValues,
                                    level = ToggleChipsLevel.Sub,
                                    onToggle = onToggle
                                )
                            }
                        }
                    }
                }
            }

            // Aligned to the bottom and drawn after the list, the button stays visible above the
            // scrolled content.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp)
                    .shadow(
                        elevation = 6.dp,
                        shape = RoundedCornerShape(11.dp),
                        spotColor = PrilevioAiColors.primary.tint(0.3f),
                        ambientColor = PrilevioAiColors.primary.tint(0.3f)
                    )
            ) {
                // The whole draft is handed over as is; closing the sheet is left to the caller,
                // and CoachingCatalogScreen closes it after applying.
                PrimaryButton(
                    title = "完成",
                    onClick = { onApply(draft) }
                )
            }
        }
    }
}
