/*
 * Builds the service catalog as a list of categories. One service category holds groups built from
 * inspection templates, from history issues found by VIN and from order subjects, and construction
 * categories are built from the predefined work-item tree. The construction data is kept in a
 * hash-checked cache store that is refreshed from the API, and both member and construction loads
 * fall back to cached data when the network call fails. loadInitial builds a first pass from local
 * data only, while load runs the four sources concurrently. Task methods split a task's work items
 * into repair and legacy groups and send chosen items back through the API.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.data

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogCategoryUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogGroupUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.network.CommitConstructionJobsRequest
import com.cyterio.inspectionkit.composeUI.servicecatalog.network.ServiceCatalogApiFactory
import com.cyterio.inspectionkit.composeUI.servicecatalog.network.ServiceCatalogApiService
import com.cyterio.inspectionkit.model.ConstructItem
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.ConstructTemp
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.model.JobTemplate
import com.cyterio.inspectionkit.model.OrderSubject
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Unless other instances are passed in, each repository creates its own API service and cache
 * store through the default arguments.
 */
class ServiceCatalogRepository(
    private val api: ServiceCatalogApiService = ServiceCatalogApiFactory.create(),
    private val cacheStore: ServiceCatalogCacheStore = ServiceCatalogCacheStore(),
) {
    /**
     * Reads only the local cache store, with no network call, and returns null when it holds
     * nothing.
     */
    fun readCached(): ServiceCatalogCachePayload? = cacheStore.read()

    fun toUiCategories(data: ConstructTemp?): List<ServiceCatalogCategoryUi> {
        return buildConstructionCategories(data)
    }

    /**
     * Makes no network calls. Only the inspection templates from AppCache and the cached
     * construction data are used, and legacy and fault groups are never loaded here. If only those
     * two flags are set, the service category is still added, but with no groups.
     */
    fun loadInitial(context: ServiceCatalogLoadContext = ServiceCatalogLoadContext()): List<ServiceCatalogCategoryUi> {
        return buildList {
            val serviceGroups = buildList {
                if (context.includeInspectionTemplates) {
                    loadInspectionTemplateGroup()?.let(::add)
                }
            }
            // The service category is added whenever any of the three service flags is set, even
            // when serviceGroups is empty.
            if (context.includeInspectionTemplates || context.includeLegacyIssues || context.includeFaultRepairs) {
                add(buildServiceCategory(serviceGroups))
            }
            if (context.includeConstruction) {
                addAll(buildConstructionCategories(readCached()?.data))
            }
        }
    }

    /**
     * All four sources start together inside one coroutineScope. A service group that throws
     * becomes null and is left out. A construction failure is rethrown by await only when there
     * are no cached categories, and it then fails the whole call and cancels the sibling loads.
     */
    suspend fun load(context: ServiceCatalogLoadContext = ServiceCatalogLoadContext()): List<ServiceCatalogCategoryUi> = coroutineScope {
        val constructionDeferred = async {
            if (!context.includeConstruction) emptyList() else loadConstructionCategories()
        }
        val inspectionDeferred = async {
            if (!context.includeInspectionTemplates) null else runCatching { loadInspectionTemplateGroup() }.getOrNull()
        }
        val legacyDeferred = async {
            if (!context.includeLegacyIssues) null else runCatching { loadLegacyIssueGroup(context.vin) }.getOrNull()
        }
        val faultDeferred = async {
            if (!context.includeFaultRepairs) null else runCatching { loadFaultRepairGroup() }.getOrNull()
        }
        // listOfNotNull drops groups that were disabled, empty or failed. Their display order is
        // set later by buildServiceCategory, not by the order listed here.
        val serviceGroups = listOfNotNull(
            inspectionDeferred.await(),
            legacyDeferred.await(),
            faultDeferred.await()
        )
        buildList {
            if (context.includeInspectionTemplates || context.includeLegacyIssues || context.includeFaultRepairs) {
                add(buildServiceCategory(serviceGroups))
            }
            addAll(constructionDeferred.await())
        }
    }

    /**
     * Groups are sorted by serviceGroupOrder: inspection, then legacy, then fault, with unknown
     * keys last. sortedBy is stable, so groups with the same rank keep their input order.
     */
    fun buildServiceCategory(groups: List<ServiceCatalogGroupUi>): ServiceCatalogCategoryUi {
        return ServiceCatalogCategoryUi(
            key = SERVICE_CATEGORY_KEY,
            name = "检查/检修",
            groups = groups.sortedBy { serviceGroupOrder(it.key) }
        )
    }

    /**
     * Cached members are read before the request, so they are ready as a fallback. If reading the
     * cache itself throws, the fallback is an empty list. On success, the members are stored with
     * the current store id, which may be null.
     */
    suspend fun loadMembers(): List<User> {
        val storeId = Store.store?.id
        val cachedMembers = runCatching { UserCache.cache.members }.getOrDefault(emptyList())
        // On failure the cached members are returned; the error is rethrown only when there are none.
        return runCatching {
            api.getMembers().unwrap()
        }.onSuccess { members ->
            UserCache.cache.setMembers(members, storeId)
        }.getOrElse { throwable ->
            if (cachedMembers.isNotEmpty()) {
                cachedMembers
            } else {
                throw throwable
            }
        }
    }

    /**
     * The cached payload is converted before fetching, so the fallback is ready if the fetch
     * fails. If the fetch succeeds but builds to an empty list, that empty list is returned
     * instead of the cached categories.
     */
    suspend fun loadConstructionCategories(): List<ServiceCatalogCategoryUi> {
        val cached = readCached()
        val cachedUi = buildConstructionCategories(cached?.data)
        // On failure the cached categories are returned; the error is rethrown only when there are none.
        return runCatching {
            fetchRemote()
        }.map { refreshed ->
            buildConstructionCategories(refreshed.data)
        }.getOrElse { throwable ->
            if (cachedUi.isNotEmpty()) {
                cachedUi
            } else {
                throw throwable
            }
        }
    }

    /**
     * The cache store is written only when it is empty or its hash differs from the hash of the
     * remote data. Unchanged data returns the existing cached payload without rewriting it.
     */
    private suspend fun fetchRemote(): ServiceCatalogCachePayload {
        val remote = api.getPredefinedWorkItems().unwrap()
        val cached = cacheStore.read()
        val remoteHash = cacheStore.hash(remote)
        return if (cached == null || cached.hash != remoteHash) {
            cacheStore.write(remote)
        } else {
            cached
        }
    }

    /**
     * Items with blank names are dropped, then groups with no items, then categories with no
     * groups. Keys include the list indices, so same-named entries stay distinct. For example, a
     * blank-named category at index 2 gets the key "category:construction:2:default".
     */
    private fun buildConstructionCategories(data: ConstructTemp?): List<ServiceCatalogCategoryUi> {
        return data?.categories.orEmpty().mapIndexedNotNull { categoryIndex, category ->
            val categoryName = category.name.orEmpty().trim()
            val groups = category.groups.orEmpty().mapIndexedNotNull { groupIndex, group ->
                val groupName = group.name.orEmpty().trim()
                // A group's own template takes priority over its category's template, which is
                // then passed down as the item fallback.
                val resolvedTemplate = group.template ?: category.template
                val items = group.items.orEmpty()
                    .mapNotNull { item -> item.toConstructionCatalogItem(categoryName, groupName, resolvedTemplate) }
                    .distinctBy { item -> item.key }
                if (items.isEmpty()) {
                    null
                } else {
                    ServiceCatalogGroupUi(
                        key = "group:construction:$categoryIndex:$groupIndex:${groupName.ifBlank { "default" }}",
                        name = groupName.ifBlank { "项目" },
                        items = items
                    )
                }
            }
            if (groups.isEmpty()) {
                null
            } else {
                ServiceCatalogCategoryUi(
                    key = "category:construction:$categoryIndex:${categoryName.ifBlank { "default" }}",
                    name = categoryName.ifBlank { "项目库" },
                    groups = groups,
                    template = category.template
                )
            }
        }
    }

    /**
     * Returns null for a blank name. The key ignores the category and group names, so same-named
     * items in different groups share a key. The template resolves from the item first, then the
     * group, then the category. This method writes the resolved template back onto the receiver.
     */
    private fun JobCateItem.toConstructionCatalogItem(
        categoryName: String,
        groupName: String,
        fallbackTemplate: JobTemplate?
    ): ServiceCatalogItemUi? {
        val itemName = name.orEmpty().trim()
        if (itemName.isBlank()) return null
        val resolvedTemplate = template ?: fallbackTemplate
        val key = buildServiceCatalogKey("construction", null, null, itemName)
        // Items without their own template keep the inherited one.
        if (template == null) {
            template = resolvedTemplate
        }
        return ServiceCatalogItemUi(
            key = key,
            name = itemName,
            type = "construction",
            categoryName = categoryName.takeIf { it.isNotBlank() },
            groupName = groupName.takeIf { it.isNotBlank() },
            description = buildItemDescription(this, categoryName, groupName),
            pyInitials = pyInitial,
            procedures = resolvedTemplate?.procedures,
            template = resolvedTemplate,
            raw = this
        )
    }

    /**
     * Runs synchronously from AppCache and skips the scene types "dashboard" and "facade". Returns
     * null when no named template remains, so callers leave the group out.
     */
    fun loadInspectionTemplateGroup(): ServiceCatalogGroupUi? {
        val items = AppCache.get().getTemplates()
            .filter { it.sceneType != "dashboard" && it.sceneType != "facade" }
            .mapNotNull { it.toInspectionCatalogItem() }
            .distinctBy { it.key }
        if (items.isEmpty()) return null
        return ServiceCatalogGroupUi(
            key = INSPECTION_GROUP_KEY,
            name = "检测模板",
            items = items
        )
    }

    /**
     * When the description is missing or blank, a fixed prefix joined to the template name is
     * used. Search-site initials are joined with spaces, and a null initial becomes an empty
     * entry. displayOrder is taken from cid.
     */
    private fun Template.toInspectionCatalogItem(): ServiceCatalogItemUi? {
        val templateName = name.orEmpty().trim()
        if (templateName.isBlank()) return null
        return ServiceCatalogItemUi(
            key = buildServiceCatalogKey("inspection", null, null, templateName),
            name = templateName,
            type = "inspection",
            categoryName = "检查/检修",
            groupName = "检测模板",
            description = description?.trim()?.takeIf { it.isNotBlank() } ?: "适用于$templateName",
            iconUrl = icon,
            pyInitials = searchSites?.joinToString(" ") { it.pyInitial.orEmpty() },
            displayOrder = cid,
            inspectionTemplate = this
        )
    }

    /**
     * Errors from the API call or from unwrap propagate here; load catches them and leaves the
     * group out.
     */
    suspend fun loadFaultRepairGroup(): ServiceCatalogGroupUi? {
        val items = api.getOrderSubjects()
            .unwrap()
            .mapNotNull { it.toFaultCatalogItem() }
            .distinctBy { it.key }
        if (items.isEmpty()) return null
        return ServiceCatalogGroupUi(
            key = FAULT_GROUP_KEY,
            name = "故障检修",
            items = items
        )
    }

    private fun OrderSubject.toFaultCatalogItem(): ServiceCatalogItemUi? {
        val subjectName = name.orEmpty().trim()
        if (subjectName.isBlank()) return null
        return ServiceCatalogItemUi(
            key = buildServiceCatalogKey("fault", null, null, subjectName),
            name = subjectName,
            type = "fault",
            categoryName = "检查/检修",
            groupName = "故障检修",
            pyInitials = pyInitial,
            orderSubject = this
        )
    }

    /**
     * A blank or null VIN returns null without any network call. Issues are grouped by trimmed
     * maintenance advice, and blank advice is discarded. For example, issues with advice "A", " A
     * " and "" give one item "A" holding two issues.
     */
    suspend fun loadLegacyIssueGroup(vin: String?): ServiceCatalogGroupUi? {
        val normalizedVin = vin?.trim().orEmpty()
        if (normalizedVin.isBlank()) return null
        val items = api.getHistoryIssues(normalizedVin)
            .unwrap()
            .groupBy { issue ->
                issue.maintenanceAdvice?.trim().orEmpty()
            }
            .filterKeys { it.isNotBlank() }
            .map { (advice, issues) ->
                val item = JobCateItem().apply {
                    name = advice
                    template = JobTemplate.defaultTemplate()
                    workItems = ArrayList(issues)
                }
                // The type "construction" is used here, so a legacy item gets the same key as a
                // construction item with the same name.
                val key = buildServiceCatalogKey("construction", null, null, advice)
                ServiceCatalogItemUi(
                    key = key,
                    name = advice,
                    type = "construction",
                    categoryName = "检查/检修",
                    groupName = "遗留项目",
                    procedures = item.template?.procedures,
                    workItems = issues,
                    template = item.template,
                    raw = item
                )
            }
        if (items.isEmpty()) return null
        return ServiceCatalogGroupUi(
            key = LEGACY_GROUP_KEY,
            name = "遗留项目",
            items = items
        )
    }

    /**
     * Always returns exactly two groups, repairs first and legacy second, even when one is empty,
     * so the UI can show each group's emptyText.
     */
    suspend fun loadTaskRepairGroups(taskNo: String): List<ServiceCatalogGroupUi> {
        val workItems = api.getConstructionWorkItems(taskNo).unwrap()
        val groups = splitTaskWorkItems(workItems)

        return listOf(
            buildTaskRepairGroup(groups.repairs, TASK_REPAIR_GROUP_KEY, "报修", "暂无相关报修项目"),
            buildTaskRepairGroup(groups.legacy, TASK_LEGACY_GROUP_KEY, "遗留", "暂无相关遗留项目")
        )
    }

    private fun buildTaskRepairGroup(
        workItems: List<ConstructItem>,
        key: String,
        name: String,
        emptyText: String
    ): ServiceCatalogGroupUi {
        // Advice is trimmed before grouping, so entries that differ only by surrounding spaces
        // merge into one item, and the blank-advice group is skipped.
        val items = workItems.groupBy { it.maintenanceAdvice?.trim().orEmpty() }
            .mapNotNull { (advice, itemWorks) ->
                if (advice.isBlank()) return@mapNotNull null
                val jobCateItem = JobCateItem().apply {
                    this.name = advice
                    template = JobTemplate.defaultTemplate()
                    this.workItems = ArrayList(itemWorks)
                }
                val catalogKey = buildServiceCatalogKey("construction", null, null, advice)
                ServiceCatalogItemUi(
                    key = catalogKey,
                    name = advice,
                    type = "construction",
                    categoryName = "服务项目",
                    groupName = name,
                    description = itemWorks.firstNotNullOfOrNull { item ->
                        item.label?.trim()?.takeIf { it.isNotBlank() }
                    },
                    procedures = jobCateItem.template?.procedures,
                    workItems = itemWorks,
                    template = jobCateItem.template,
                    raw = jobCateItem
                )
            }.sortedBy { it.name }

        return ServiceCatalogGroupUi(
            key = key,
            name = name,
            items = items,
            emptyText = emptyText
        )
    }

    /**
     * Returns the unwrapped API result directly, with no caching or fallback.
     */
    suspend fun loadScheduledConstructionJobs(taskNo: String): List<ConstructJob> {
        return api.getScheduledConstructionJobs(taskNo).unwrap()
    }

    suspend fun commitConstructionJobs(
        taskNo: String,
        items: List<JobCateItem>
    ): List<ConstructJob> {
        // Wraps the selected items in one request. Any failure from the call or from unwrap
        // reaches the caller.
        return api.commitConstructionJobs(
            taskNo,
            CommitConstructionJobsRequest(items)
        ).unwrap()
    }

    /**
     * Uses the first non-blank maintenance advice, then the first non-blank label, and finally the
     * category and group names. For example, "X","X" gives "X" and "X","Y" gives "X / Y". Returns
     * null when both names are blank.
     */
    private fun buildItemDescription(item: JobCateItem, categoryName: String, groupName: String): String? {
        item.workItems?.firstNotNullOfOrNull { issue ->
            issue.maintenanceAdvice?.trim()?.takeIf { it.isNotBlank() }
        }?.let { return it }
        item.workItems?.firstNotNullOfOrNull { issue ->
            issue.label?.trim()?.takeIf { it.isNotBlank() }
        }?.let { return it }
        return listOf(categoryName, groupName)
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
            .joinToString(" / ")
            .takeIf { it.isNotBlank() }
    }

    companion object {
        const val SERVICE_CATEGORY_KEY = "category:service"
        const val INSPECTION_GROUP_KEY = "group:service:inspection_templates"
        const val FAULT_GROUP_KEY = "group:service:fault_repairs"
        const val LEGACY_GROUP_KEY = "group:service:legacy_issues"
        const val TASK_REPAIR_GROUP_KEY = "group:construction:task_repairs"
        const val TASK_LEGACY_GROUP_KEY = "group:construction:task_legacy"

        /**
         * Each part is trimmed and lowercased, and a null part becomes empty before joining with
         * ":". For example, ("construction", null, null, " Oil Change ") gives "construction:::oil
         * change".
         */
        fun buildServiceCatalogKey(
            type: String,
            categoryName: String? = null,
            groupName: String? = null,
            itemName: String
        ): String {
            return listOf(type, categoryName, groupName, itemName).joinToString(":") { it.orEmpty().trim().lowercase() }
        }

        /**
         * Unknown keys rank at Int.MAX_VALUE, so they sort after the three known service groups.
         */
        fun serviceGroupOrder(key: String): Int {
            return when (key) {
                INSPECTION_GROUP_KEY -> 0
                LEGACY_GROUP_KEY -> 1
                FAULT_GROUP_KEY -> 2
                else -> Int.MAX_VALUE
            }
        }
    }
}
