/*
 * Picks the delivery templates that fit the current user and the cached task. It sorts templates
 * into store, org, agent and generic buckets and scores only the most specific bucket that yields
 * any match. The resulting groups are walked from most to fewest constraints, dropping any match
 * that every kept match is stricter than. The survivors are then narrowed to the vehicle's fuel
 * type when any of them fit.
 */
package com.cyterio.inspectionkit.network

import com.cyterio.inspectionkit.model.AgentConfig
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.model.types.Match
import com.cyterio.inspectionkit.utils.FuelTypeUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache

object DeliveryTempMatchUtil {
    fun findMostTemplate(data: List<Template>?): MutableList<Match> {
        val userInfo = UserCache.cache.user
        val agent = SPUtil.getModel(SPUtil.KEY_AGENT, AgentConfig::class.java)
        val agentId = agent?.id
        val res = mutableListOf<Match>()
        val stores = ArrayList<Template>()
        val orgs = ArrayList<Template>()
        val agents = ArrayList<Template>()
        val other = ArrayList<Template>()
        // A store template needs both its store and its org to equal the user's, and an org
        // template (store 0) needs only the org. With no user, both kinds are skipped.
        data?.forEach {
            val unscoped = it.storeId + it.orgId == 0
            when {
                it.storeId != 0 -> {
                    if (userInfo != null) {
                        if (it.storeId == userInfo.storeId && it.orgId == userInfo.orgId) {
                            stores.add(it)
                        }
                    }
                }

                it.orgId != 0 -> {
                    if (userInfo != null) {
                        if (it.orgId == userInfo.orgId) {
                            orgs.add(it)
                        }
                    }
                }

                else -> {
                    // Store and org are both 0 here, so a template that this agent does not own
                    // lands in the generic bucket.
                    if (agentId != null && agentId != 0 && agentId == it.agentId) {
                        agents.add(it)
                    } else if (unscoped) other.add(it)
                }
            }
        }
        // Store templates win over org templates, then agent templates, then the generic ones
        val matchResults = matchGroup(stores).ifEmpty {
            matchGroup(orgs).ifEmpty {
                matchGroup(agents).ifEmpty {
                    matchGroup(other)
                }
            }
        }

        val groupList = matchResults.values.toMutableList()
        val groups = ArrayList<List<Match>>()

        groupList.forEach {
            groups.add(it)
        }
        // Groups are sorted in descending order of their first match's cardinality. sortWith is
        // stable, so ties keep the map's insertion order.
        groups.sortWith { left, right ->
            right.first().cardinality - left.first().cardinality
        }

        groups.forEach { group ->
            group.forEach {
                // A candidate is dropped only when every kept match constrains at least as much.
                // For example, a kept match with inspection 1 covers a candidate with all zeros
                // and no tag. An equal match is still kept, and the first match is always kept.
                val covered = res.isNotEmpty() && res.all { kept ->
                    !matchEquals(kept, it) && isSubMatchOf(kept, it)
                }
                if (covered) {
                    //不加
                } else {
                    res.add(it)
                }
            }
        }

        val task = AppCache.get().task
        val lp = task?.licensePlateNo
        val carFuel =
            FuelTypeUtil.getFuelTypeByRawValue(lp.toString(), task?.vehicleFuelType)
        val filter = res.filter {
            it.template?.fuelType == carFuel?.value
        }

        // Falls back to the unfiltered list when no template has the vehicle's fuel type.
        return if (filter.isNotEmpty()) {
            filter.toMutableList()
        } else res
    }

    /**
     * Keeps templates whose three conditions all hold for the cached task and groups them by
     * match.toString() in insertion order. Cardinality counts how many conditions were constrained
     * rather than left "none" or empty.
     */
    private fun matchGroup(target: List<Template>): Map<String, List<Match>> {
        val map = LinkedHashMap<String, MutableList<Match>>()
        val task = AppCache.get().task
        val packing = task?.inspectionStatus == 2
        val construct = task?.constructionStatus == 2

        target.forEach {
            val match = Match()

            // "none" ignores the status, "yes" needs inspectionStatus 2, and "no" needs any other
            // value, including a missing task.
            val a =
                (it.withInspectionResults == "none") || (packing && it.withInspectionResults == "yes") || (!packing && it.withInspectionResults == "no")
            val b = (it.withConstructionJobs == "none") || (construct && it.withConstructionJobs == "yes") || (!construct && it.withConstructionJobs == "no")
            // For example, with task tags ["X"], withOrderType "X" passes and adds 1 to
            // cardinality, "Y" fails, and an empty value passes with no gain.
            val c = it.withOrderType.isNullOrEmpty() || task?.tags?.contains(it.withOrderType.toString()) == true

            if ((a && b && c)) {
                if (it.withInspectionResults != "none") {
                    match.inspection = 1
                    match.cardinality += 1
                }
                if (it.withConstructionJobs != "none") {
                    match.construction = 1
                    match.cardinality += 1
                }

                if (!it.withOrderType.isNullOrEmpty()) {
                    match.orderTag = it.withOrderType
                    match.cardinality += 1
                }


                match.template = it

                val group = map.getOrPut(match.toString()) { mutableListOf() }
                // A system default template replaces its group unless the group already holds one
                if (group.none { m -> m.template?.isSystemDefault == true } && it.isSystemDefault) {
                    // Once a group holds a default, later templates are appended to it instead of
                    // replacing it.
                    group.clear()
                }
                group.add(match)
            }
        }
        return map
    }

    /**
     * @return a.match is partially equal to b.match
     */
    private fun isSubMatchOf(a: Match, b: Match): Boolean {
        // True when a constrains at least as much as b: its inspection and construction flags are
        // not lower, and the order tags are equal or only a has one.
        if (a.inspection < b.inspection || a.construction < b.construction) return false

        if (a.orderTag != b.orderTag) {
            if (a.orderTag.isNullOrEmpty()) return false
            if (b.orderTag.isNullOrEmpty().not()) return false
        }

        return true
    }

    private fun matchEquals(a: Match, b: Match) =
        a.inspection == b.inspection && a.construction == b.construction
                && a.orderTag == b.orderTag
}
