/*
 * Turns one extended-property definition into its form field: ExtendPropertyType.fromValue picks
 * the branch, one FieldCommonInfo built from the definition goes into every variant, and each
 * branch fills its own defaults where the definition leaves a value null.
 */
package com.cyterio.inspectionkit.ktx

import com.cyterio.inspectionkit.enums.ExtendPropertyType
import com.cyterio.inspectionkit.enums.SwitchSubType
import com.cyterio.inspectionkit.model.ExtendedPropertyDef
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.ui.CustomField
import com.cyterio.inspectionkit.model.ui.FieldCommonInfo
import com.cyterio.inspectionkit.model.ui.SelectOption

/**
 * The form field for one of the store's extended order properties. Values already on the
 * definition are carried over: the text or time in prop, the shown switch value, the selected
 * options, and for assets the saved property held in options (its attachments become medias).
 */
fun toUIField(def: ExtendedPropertyDef): CustomField {
    val type = ExtendPropertyType.fromValue(def.type)
    val info = FieldCommonInfo(
        id = def.id.orEmpty(),
        type = type,
        name = def.name.orEmpty(),
        group = def.group.orEmpty(),
        attachments = def.attachments.orEmpty(),
        required = def.required
    )
    // A null placeholder becomes an empty hint; only the text branch then swaps an empty hint for
    // its fixed default, and the Date branch keeps a null prop as null.
    val hint = def.placeholder.orEmpty()
    return when (type) {
        ExtendPropertyType.Text -> CustomField.TextField(info, hint.ifEmpty { "请输入" }, def.prop.orEmpty())
        ExtendPropertyType.Date -> CustomField.DateTimeField(info, hint, def.prop)
        // An option starts selected if either selected or isDefaultSelected is true; its Any value
        // goes through toString, so 3 becomes "3" and null becomes an empty string.
        ExtendPropertyType.Selected -> CustomField.SelectField(
            commonInfo = info,
            hint = hint,
            multi = def.isMulti(),
            remark = def.showRemark(),
            options = def.options.orEmpty().map { o ->
                SelectOption(
                    id = o.id.orEmpty(),
                    label = o.label.orEmpty(),
                    defaultValue = o.defaultValue.orEmpty(),
                    selected = o.selected || o.isDefaultSelected,
                    remark = o.remark.orEmpty(),
                    value = o.value?.toString().orEmpty()
                )
            }
        )
        // A saved switchValue wins; otherwise defaultOn true gives the yes value, and false or
        // null gives an empty string. The subType checks run top to bottom, so a definition
        // matching several of them gets the first.
        ExtendPropertyType.Switch -> CustomField.SwitchField(
            commonInfo = info,
            hint = hint,
            subType = when {
                def.isOnlySWitch() -> SwitchSubType.OnlySwitch
                def.isSingleSWitch() -> SwitchSubType.SingleSwitch
                def.isMultiSWitch() -> SwitchSubType.MultiSwitch
                else -> SwitchSubType.Default
            },
            yesLabel = def.yesLabel ?: "是",
            noLabel = def.noLabel ?: "否",
            yesValue = def.yesValue ?: "是",
            noValue = def.noValue ?: "否",
            switchValue = def.switchValue ?: if (def.defaultOn == true) def.yesValue ?: "是" else ""
        )
        ExtendPropertyType.Assets -> CustomField.AssetsField(
            commonInfo = info,
            limit = def.limit ?: 10,
            supportedFormats = def.supportedFormats.orEmpty(),
            medias = def.options.orEmpty().flatMap { it.extra?.content.orEmpty() }.map {
                // Attachments from every option's extra are flattened in option order; url is used
                // unless it is null, so url null with content "a.jpg" gives "a.jpg", while an
                // empty url is kept.
                UIMedia(url = it.url ?: it.content, type = it.type)
            }
        )
    }
}
