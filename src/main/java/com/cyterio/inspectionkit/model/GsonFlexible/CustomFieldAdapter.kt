/*
 * Turns JSON into the matching CustomField subtype by reading the type string under commonInfo and
 * passing the whole object to Gson's context with the chosen concrete class, so the subclass is
 * filled from the same JSON, commonInfo included. Serialization passes the object straight back to
 * the context. The input must be an object whose commonInfo is an object with a string type, or
 * the chained accessors throw before any subtype is chosen.
 */
package com.cyterio.inspectionkit.model.GsonFlexible

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.cyterio.inspectionkit.enums.ExtendPropertyType
import com.cyterio.inspectionkit.model.ui.CustomField
import java.lang.reflect.Type

class CustomFieldAdapter : JsonDeserializer<CustomField>, JsonSerializer<CustomField> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CustomField {
        // 获取 type 字段，提取公共信息字段
        val fieldTypeString = json.asJsonObject["commonInfo"].asJsonObject["type"].asString
        val extendPropertyType = ExtendPropertyType.fromValue(fieldTypeString)
        // With no else branch, this when lists every value fromValue can return, so a new
        // ExtendPropertyType constant needs its own branch here.
        val customField: CustomField = when (extendPropertyType) {
            ExtendPropertyType.Text -> {
                context.deserialize(json, CustomField.TextField::class.java)
            }
            ExtendPropertyType.Switch -> {
                context.deserialize(json, CustomField.SwitchField::class.java)
            }
            ExtendPropertyType.Selected -> {
                context.deserialize(json, CustomField.SelectField::class.java)
            }
            ExtendPropertyType.Date -> {
                context.deserialize(json, CustomField.DateTimeField::class.java)
            }
            ExtendPropertyType.Assets -> {
                context.deserialize(json, CustomField.AssetsField::class.java)
            }
        }
        return customField
    }

    override fun serialize(src: CustomField, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // 直接使用默认序列化
        return context.serialize(src)
    }
}
