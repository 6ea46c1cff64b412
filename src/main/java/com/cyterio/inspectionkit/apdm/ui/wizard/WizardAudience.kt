/*
 * Edits the audience part of a campaign draft: the rule JSON that picks customers and the list of
 * data sources. WizardAudience reads draft.audience.rule and draft.audience.sources, renders a
 * control per setting, and reports every edit as a copied draft through onChange. The JSON is
 * never changed in place, because the `with` helpers deep-copy before writing. Plate text keeps
 * its own local state, import selections are rebuilt by wizardToggleImport, and catalog refreshes
 * run as coroutines on the wizard controller.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.ui.components.ReviewAction
import com.cyterio.inspectionkit.apdm.ui.components.ReviewChoice
import com.cyterio.inspectionkit.apdm.ui.components.ReviewField
import kotlinx.coroutines.launch

// Unknown kinds fall back to an "all_reachable" rule.
fun wizardRule(kind:String): JsonObject = JsonObject().apply {
    // Builds a fresh object, so switching kind drops every field of the old rule. For example,
    // "win_back" yields {"kind":"win_back","idleMonths":10}, and "custom" yields an empty
    // conditions array.
    when(kind){
        "custom" -> { addProperty("kind", kind); add("conditions", JsonArray()) }
        "plates" -> { addProperty("kind", kind); add("plates", JsonArray()) }
        "maintenance_due" -> { addProperty("kind", kind); addProperty("withinDays",14); addProperty("overdueUpToDays",60) }
        "win_back" -> { addProperty("kind", kind); addProperty("idleMonths",10) }
        else -> addProperty("kind", "all_reachable")
    }
}
/**
 * Key/label pairs whose order sets the order of the field choice list in each custom condition.
 */
private val Fields = listOf("customerName" to "客户姓名","customerPhone" to "客户电话","vehicleBrandModel" to "品牌车型","plateNo" to "车牌","vin" to "VIN（可选条件）","visitCount" to "到店次数","lastServiceMileage" to "最近服务里程","lastVisitAt" to "最近到店时间","lastServiceAt" to "最近服务时间","nextDueAt" to "下次保养时间")
/**
 * The three sets cover every key in Fields. They decide the default operator and value for a new
 * condition, and which operator and value edits are accepted.
 */
private val NumberFields = setOf("visitCount","lastServiceMileage"); private val DateFields = setOf("lastVisitAt","lastServiceAt","nextDueAt"); private val TextFields = setOf("customerName","customerPhone","vehicleBrandModel","plateNo","vin")
/**
 * Each overload returns a deep copy with the key set, leaving the receiver (still held by the
 * current draft) unchanged.
 */
private fun JsonObject.with(key:String,value:Number) = deepCopy().also{it.addProperty(key,value)}
private fun JsonObject.with(key:String,value:String) = deepCopy().also{it.addProperty(key,value)}
private fun JsonObject.with(key:String,value:JsonElement) = deepCopy().also{it.add(key,value)}
/**
 * Numeric fields start at gte 0, date fields at before "", and every other field, including
 * unknown ones, at equals "". For example, "plateNo" gives
 * {"field":"plateNo","operator":"equals","value":""}.
 */
fun wizardNewCondition(field:String) = JsonObject().apply {
    addProperty("field",field)
    when(field){
        in NumberFields -> { addProperty("operator","gte"); addProperty("value",0) }
        in DateFields -> { addProperty("operator","before"); addProperty("value","") }
        else -> { addProperty("operator","equals"); addProperty("value","") }
    }
}
/**
 * Null when the key is missing or holds an object, array or JSON null.
 */
private fun JsonObject.string(key:String) = get(key)?.takeIf{it.isJsonPrimitive}?.asString
/**
 * Falls back to 0 when the key is missing or not numeric, so a string "5" also reads as 0.
 */
private fun JsonObject.int(key:String) = get(key)?.takeIf{it.isJsonPrimitive && it.asJsonPrimitive.isNumber}?.asInt ?: 0
// Splits on whitespace and Latin/Chinese separators, uppercases, and drops blanks and duplicates.
fun wizardParsePlates(text:String) = text.split(Regex("[\\s,，、]+")).map { it.trim().uppercase() }.filter { it.isNotEmpty() }.distinct()

/**
 * Keeps the raw text locally so the user's separators and spacing survive typing, while the caller
 * only ever receives the parsed plate list.
 */
@Composable
private fun PlatesField(plates:List<String>,disabled:Boolean,onChange:(List<String>)->Unit){
    var text by remember { mutableStateOf(plates.joinToString("\n")) }
    // Reruns whenever the plates list changes. Text such as "a, b" is kept if the plates are [A,
    // B]; otherwise it is replaced by the plates joined with newlines.
    LaunchedEffect(plates) { text = wizardPlatesText(text, plates) }
    ReviewField("客户车牌（每行一个）",text,{
        text = it
        onChange(wizardParsePlates(it))
    },true,"川A12345\n川A67890",disabled)
}
// Keeps the typed text while it still parses to the same plates.
fun wizardPlatesText(current:String,plates:List<String>) =
    if(wizardParsePlates(current)==plates) current else plates.joinToString("\n")
/**
 * Reads only the first source whose kind is "imports"; with no such source the result is empty.
 */
fun wizardSelectedImports(sources:List<JsonObject>) =
    sources.firstOrNull{it.string("kind")=="imports"}?.getAsJsonArray("importIds")?.map{it.asString}.orEmpty()
/**
 * Toggling "b" on with [a] selected gives [a, b], and enabling an id twice keeps one copy. The
 * rebuilt imports source always moves to the end of the list.
 */
fun wizardToggleImport(sources:List<JsonObject>,id:String,enabled:Boolean):List<JsonObject>{
    val selected = wizardSelectedImports(sources)
    val updated = if(enabled) (selected + id).distinct() else selected.filterNot{it==id}
    val withoutImports = sources.filterNot{it.string("kind")=="imports"}
    // Turning off the last selected id drops the imports source entirely instead of leaving an
    // empty one.
    return withoutImports + if(updated.isEmpty()) emptyList() else listOf(JsonObject().apply {
        addProperty("kind","imports")
        add("importIds",JsonArray().apply{updated.forEach(::add)})
    })
}
/**
 * The rule and sources are read from the draft on every recomposition, so each callback builds
 * from the values of that pass.
 */
@Composable
fun WizardAudience(
    draft: ApdmCampaignDefinitionDto, disabled: Boolean, onChange: (ApdmCampaignDefinitionDto) -> Unit,
    wizard: ApdmCampaignWizardController, onImport: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val rule = draft.audience.rule; val sources = draft.audience.sources
    val kind = rule.string("kind"); fun changeRule(next:JsonObject) = onChange(draft.copy(audience=draft.audience.copy(rule=next)))
    val conditions = rule.getAsJsonArray("conditions")?.map{it.asJsonObject}.orEmpty()
    fun changeCondition(index:Int,next:JsonObject){
        // Condition edits are ignored unless the rule kind is "custom".
        if(kind != "custom") return
        val array = JsonArray(); conditions.forEachIndexed { current, condition -> array.add(if(current==index) next else condition) }
        changeRule(rule.with("conditions",array))
    }
    fun deleteCondition(index:Int){
        // Unlike changeCondition this does not check the kind; an index out of range leaves the
        // list unchanged.
        val array = JsonArray(); conditions.forEachIndexed{ current, condition -> if(current != index) array.add(condition) }
        changeRule(rule.with("conditions",array))
    }
    val selectedImports = wizardSelectedImports(sources)
    // Picking a kind replaces the whole rule with wizardRule defaults, even when the same kind is
    // picked again.
    ReviewChoice("人群规则",kind.orEmpty(),listOf("win_back" to "长期未到店","maintenance_due" to "保养将到期／已逾期","all_reachable" to "全部可触达客户","custom" to "自定义条件","plates" to "指定车牌"),{changeRule(wizardRule(it))},disabled)
    // A missing or unrecognised kind renders no extra controls.
    when(kind){
        "all_reachable" -> Unit
        "win_back" -> WizardNumberField("未到店月数",rule.int("idleMonths"),{changeRule(rule.with("idleMonths",it))},disabled)
        "maintenance_due" -> { val within = rule.int("withinDays"); WizardNumberField("未来多少天内到期",within,{changeRule(rule.with("withinDays",it))},disabled); WizardNumberField("包含已逾期天数",rule.int("overdueUpToDays"),{changeRule(rule.with("overdueUpToDays",it))},disabled) }
        "plates" -> PlatesField(rule.getAsJsonArray("plates")?.mapNotNull{it.takeIf{i->i.isJsonPrimitive}?.asString}.orEmpty(),disabled){ changeRule(rule.with("plates",JsonArray().apply{it.forEach(::add)})) }
        "custom" -> {
            conditions.forEachIndexed { index, condition ->
                val field = condition.string("field").orEmpty(); val operator = condition.string("operator").orEmpty(); val numeric = condition.get("value")?.takeIf{it.isJsonPrimitive && it.asJsonPrimitive.isNumber}; val text = condition.get("value")?.takeIf{it.isJsonPrimitive}?.asString.orEmpty()
                Column(Modifier.padding(bottom=12.dp)) {
                    // Changing the field resets the whole condition to that field's defaults, so
                    // the operator and value are lost.
                    ReviewChoice("条件 ${index+1}",field,Fields,{changeCondition(index,wizardNewCondition(it))},disabled)
                    // The branch follows the value's JSON type, not the field. Edits are still
                    // accepted only when the field is numeric, so a numeric value stored on a text
                    // field shows controls that do nothing.
                    if(numeric != null) {
                        ReviewChoice("比较方式",operator,listOf("gte" to "至少","lte" to "至多"),{ next -> if(field in NumberFields) changeCondition(index,condition.with("operator",next)) },disabled)
                        WizardNumberField("条件值",numeric.asInt,{ next -> if(field in NumberFields) changeCondition(index,condition.with("value",next)) },disabled)
                    } else {
                        // Date fields accept only before/after via a copy. Text fields accept only
                        // equals/contains and are rebuilt with just field, value and operator,
                        // dropping any other keys.
                        ReviewChoice("比较方式",operator,if(field in DateFields) listOf("before" to "早于","after" to "晚于") else listOf("equals" to "等于","contains" to "包含"),{ next -> if(field in DateFields && (next=="before" || next=="after")) changeCondition(index,condition.with("operator",next)) else if(field in TextFields && (next=="equals" || next=="contains")) changeCondition(index,JsonObject().apply{addProperty("field",field);addProperty("value",text);addProperty("operator",next)}) },disabled)
                        // The value is stored as a string, and only when the current operator is
                        // one of the four string operators.
                        ReviewField("条件值（日期使用 ISO UTC）",text,{ next -> if(operator in setOf("equals","contains","before","after")) changeCondition(index,condition.with("value",next)) },disabled=disabled)
                    }
                    ReviewAction("删除此条件",{deleteCondition(index)},disabled)
                }
            }
            // Appends a visitCount condition that starts at gte 0.
            ReviewAction("添加条件",{ val array = JsonArray(); conditions.forEach(array::add); array.add(wizardNewCondition("visitCount")); changeRule(rule.with("conditions",array)) },disabled)
        }
    }
    // Treated as unavailable while options have not been loaded (null).
    val platformAvailable = wizard.state.options?.platformAvailable == true
    // Removes every platform source, then re-adds a single one if enabled. The toggle is locked
    // when no platform data exists.
    WizardToggle("平台客户数据",sources.any{it.string("kind")=="platform"},{enabled -> onChange(draft.copy(audience=draft.audience.copy(sources=sources.filterNot{it.string("kind")=="platform"}+if(enabled) listOf(JsonObject().apply{addProperty("kind","platform")}) else emptyList())))},disabled || !platformAvailable)
    if(!platformAvailable){ WizardText("本门店当前没有可用平台数据。") }
    WizardText("仅显示实际已发布的服务历史导入；VIN 与里程不是导入必填项。",Modifier.padding(bottom=12.dp))
    wizard.state.imports.forEach { import -> WizardToggle("${import.fileName} · ${import.visits} 条来店记录",selectedImports.contains(import.id),{ enabled -> onChange(draft.copy(audience=draft.audience.copy(sources=wizardToggleImport(sources,import.id,enabled)))) },disabled) }
    ReviewAction("导入服务历史（确认后返回刷新）",onImport,disabled)
    // refreshCatalog is a suspend call, launched in a scope tied to this composition.
    ReviewAction("刷新已发布导入",{scope.launch { wizard.refreshCatalog() }},disabled)
    // Shown only while a next page id exists; moreImports = true asks the controller for the
    // following page.
    if(wizard.state.nextImportId != null) ReviewAction("加载更多已发布导入",{scope.launch { wizard.refreshCatalog(moreImports=true) }},disabled)
}
