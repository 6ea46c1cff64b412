/*
 * Builds Gson JsonObject fragments for aggregation-style queries: a match filter on organization,
 * store, optional member and date range; group stages that bucket by month, week, date, member or
 * title and sum counters; and sort objects. Every method creates fresh objects for callers to
 * combine into a larger query, and the only shared state is the store held by the companion.
 */
package com.cyterio.inspectionkit.model

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class STQuery {
    companion object {
        /**
         * Evaluated once when STQuery is first loaded and reused afterwards; if it is null, org_id
         * and store_id are written as JSON null.
         */
        var store = Store.getStore()
        /**
         * Example: time ["t1","t2"] with member_id 5 gives {"org_id":…, "store_id":…,
         * "member_id":5, "date":{"$between":["t1","t2"]}}; a null member_id omits that field, and
         * an empty list yields an empty $between array.
         */
        fun getMatch(time: List<String>, member_id: Int?): JsonObject {
            val match = JsonObject()
            match.addProperty("org_id", store?.orgId)
            match.addProperty("store_id", store?.id)
            member_id?.let {
                match.addProperty("member_id", it)
            }


            val between = JsonObject()
            val array = JsonArray()
            for (t in time) {
                array.add(t)
            }
            between.add("\$between", array)
            match.add("date", between)
            return match
        }

        /**
         * Type 1 groups by the month of date, type 2 by $monthWeek of date with 1 as its second
         * argument, and any other type adds no _key. An empty keyValue sets total to the plain
         * string "$inspected"; otherwise total is {"$sum": keyValue}, so getGroup(1, "$quoted")
         * yields {"_key":{"month":{"$month":"$date"}},"total":{"$sum":"$quoted"}}.
         */
        fun getGroup(type: Int, keyValue: String): JsonObject {
            val group = JsonObject()

            val _key = JsonObject()
            val key = JsonObject()
            val array = JsonArray()

            when (type) {
                1 -> {
                    key.addProperty("\$month", "\$date")
                    _key.add("month", key)
                    group.add("_key", _key)
                }
                2 -> {
                    array.add("\$date")
                    array.add(1)
                    key.add("\$monthWeek", array)
                    _key.add("week", key)
                    group.add("_key", _key)
                }
            }
            if (keyValue.isEmpty()) {
                group.addProperty(
                    "total",
                    "\$inspected"
                )
            } else {
                val total = JsonObject()
                total.addProperty("\$sum", keyValue)
                group.add("total", total)
            }
            return group
        }

        fun getInspectionGroup(type: Int, member_id: Int?): JsonObject {
            val group = JsonObject()

            val _key = JsonObject()
            val key = JsonObject()
            val array = JsonArray()

            // Only whether member_id is null matters here; its value is not used, and the key
            // always refers to the $member_id field.
            member_id?.let {
                _key.addProperty("memberId", "\$member_id")
            }

            when (type) {
                1 -> {
                    key.addProperty("\$month", "\$date")
                    _key.add("month", key)
                }
                2 -> {
                    array.add("\$date")
                    array.add(1)
                    key.add("\$monthWeek", array)
                    _key.add("week", key)
                }
                else -> {
                    // Types other than 1 and 2 group by the raw date value.
                    _key.addProperty("date", "\$date")
                }
            }
            group.add("_key", _key)

            // Each severity counter is summed separately per group key.
            val warning = JsonObject()
            warning.addProperty("\$sum", "\$warning")

            val urgent = JsonObject()
            urgent.addProperty("\$sum", "\$urgent")

            val notice = JsonObject()
            notice.addProperty("\$sum", "\$notice")

            group.add("warning", warning)
            group.add("urgent", urgent)
            group.add("notice", notice)

            return group
        }

        fun getInspRankGroup(): JsonObject {
            val group = JsonObject()
            val _key = JsonObject()
            _key.addProperty("memberId", "\$member_id")
            _key.addProperty("name", "\$name")
            group.add("_key", _key)

            val total = JsonObject()
            total.addProperty("\$sum", "\$inspected")

            group.add("total", total)

            return group
        }

        /**
         * With isRank the group is keyed by member id and name, and type is ignored; otherwise
         * type picks month, week or raw date as in getInspectionGroup.
         */
        fun getRankGroup(type: Int, isRank: Boolean): JsonObject {
            val group = JsonObject()
            val _key = JsonObject()
            val key = JsonObject()
            val array = JsonArray()

            if (isRank) {
                _key.addProperty("memberId", "\$member_id")
                _key.addProperty("name", "\$name")
                group.add("_key", _key)
            } else {
                when (type) {
                    1 -> {
                        key.addProperty("\$month", "\$date")
                        _key.add("month", key)
                        group.add("_key", _key)
                    }
                    2 -> {
                        array.add("\$date")
                        array.add(1)
                        key.add("\$monthWeek", array)
                        _key.add("week", key)
                        group.add("_key", _key)
                    }
                    else -> {
                        _key.addProperty("date", "\$date")
                        group.add("_key", _key)
                    }
                }
            }

            val rank = JsonObject()
            rank.add("\$rank", JsonObject())
            group.add("rank", rank)

            val quoted = JsonObject()
            quoted.addProperty("\$sum", "\$quoted")


            val constructed = JsonObject()
            constructed.addProperty("\$sum", "\$constructed")

            // cvr divides the summed constructed count by the summed quoted count, reusing the
            // same $sum objects that are also added as the quoted and constructed fields.
            val divide = JsonObject()
            val divideArray = JsonArray()
            divideArray.add(constructed)
            divideArray.add(quoted)
            divide.add("\$divide", divideArray)

            group.add("quoted", quoted)
            group.add("constructed", constructed)
            group.add("cvr", divide)

            return group
        }

        /**
         * Orders results by cvr descending, matching the cvr field produced by getRankGroup and
         * getItemGroup.
         */
        fun getRankGroupSort(): JsonObject {
            val sort = JsonObject()
            sort.addProperty("cvr", "desc")
            return sort
        }

        /**
         * Groups by title with the same quoted, constructed and cvr sums as getRankGroup.
         */
        fun getItemGroup(timeGroup: Int): JsonObject {
            val group = JsonObject()

            val _key = JsonObject()
            _key.addProperty("title", "\$title")

            group.add("_key", _key)

            val quoted = JsonObject()
            quoted.addProperty("\$sum", "\$quoted")


            val constructed = JsonObject()
            constructed.addProperty("\$sum", "\$constructed")

            val divide = JsonArray()
            divide.add(constructed)
            divide.add(quoted)
            val cvr = JsonObject()
            cvr.add("\$divide", divide)

            group.add("quoted", quoted)
            group.add("constructed", constructed)
            group.add("cvr", cvr)

            return group
        }

        /**
         * Returns the cvr expression {"$divide":["$constructed","$quoted"]}, which divides
         * per-document field values rather than group sums.
         */
        fun getItemProject(): JsonObject {
            val proj = JsonObject()
            val divide = JsonArray()
            val cvr = JsonObject()

            divide.add("\$constructed")
            divide.add("\$quoted")
            cvr.add("\$divide", divide)

            proj.add("cvr", cvr)
            return cvr
        }

        /**
         * Copies each map entry as a field in the map's iteration order, e.g. mapOf("total" to
         * "desc") gives {"total":"desc"}; an empty map gives an empty object.
         */
        fun getSort(key: Map<String, String>): JsonObject {
            val sort = JsonObject()
            key.forEach {
                sort.addProperty(it.key, it.value)
            }
            return sort
        }
    }
}
