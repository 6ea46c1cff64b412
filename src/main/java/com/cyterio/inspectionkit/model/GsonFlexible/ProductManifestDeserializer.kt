/*
 * Builds a ProductManifest from JSON by hand so that fields arriving in more than one shape still
 * load. Plain strings and qty are read directly, nested DTOs go through the Gson context, and
 * confirmations and jobRefs each accept either an array or one alternative form. A shape that
 * matches no branch leaves the field as ProductManifest's constructor set it.
 */
package com.cyterio.inspectionkit.model.GsonFlexible

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.model.AuthorDTO
import com.cyterio.inspectionkit.model.ProductConfirmItem
import com.cyterio.inspectionkit.model.ProductDTO
import com.cyterio.inspectionkit.model.ProductManifest
import java.lang.reflect.Type

/// 自定义反序列化器，处理 ProductManifest 可能的不同数据格式
class ProductManifestDeserializer : JsonDeserializer<ProductManifest> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?
    ): ProductManifest {
        val productManifest = ProductManifest()

        // 处理 ProductManifest 对象
        val jsonObject: JsonObject? = json.asJsonObject
        if (jsonObject != null) {
            // 解析基本字段
            productManifest.id = jsonObject.get("id")?.takeUnless { it.isJsonNull }?.asString
            productManifest.subject = jsonObject.get("subject")?.takeUnless { it.isJsonNull }?.asString
            // With a null context, product, author, closer, confirmations and jobRefs are never
            // set.
            productManifest.product = context?.deserialize(
                jsonObject.get("product"), ProductDTO::class.java
            )
            productManifest.author = context?.deserialize(
                jsonObject.get("author"), AuthorDTO::class.java
            )
            productManifest.closer = context?.deserialize(
                jsonObject.get("closer"), AuthorDTO::class.java
            )
            productManifest.origin = jsonObject.get("origin")?.takeUnless { it.isJsonNull }?.asString
            // A missing or null qty defaults to 1.
            productManifest.qty = jsonObject.get("qty")?.takeUnless { it.isJsonNull }?.asInt ?: 1

            // 处理 confirmations 字段
            val confirmationsElement = jsonObject.get("confirmations")
            if (confirmationsElement != null) {
                // An array maps one-to-one to ProductConfirmItem; a JSON null or a primitive
                // matches neither branch and is skipped.
                if (confirmationsElement.isJsonArray) {
                    // 处理数组格式
                    val typeToken = object : TypeToken<List<ProductConfirmItem>>() {}.type
                    productManifest.confirmations = context?.deserialize(confirmationsElement, typeToken)
                } else if (confirmationsElement.isJsonObject) {
                    // 处理对象格式
                    val confirmationObject = confirmationsElement.asJsonObject
                    // In the object form each key becomes the item's jobId, e.g. {"7": {...}}
                    // gives an item with jobId 7, while a non-numeric key gives jobId null; items
                    // keep the object's key order.
                    val confirmations = mutableListOf<ProductConfirmItem>()

                    // 遍历对象的所有键值对
                    confirmationObject.entrySet().forEach { entry ->
                        val itemObject = entry.value
                        val item = context?.deserialize<ProductConfirmItem>(itemObject, ProductConfirmItem::class.java)
                        // Drops entries the context turns into null, such as a JSON null value.
                        if (item != null) {
                            // 将键作为 jobId
                            item.jobId = entry.key.toIntOrNull()
                            confirmations.add(item)
                        }
                    }
                    productManifest.confirmations = confirmations
                }
            }

            // 处理 jobRefs 字段
            val jobRefsElement = jsonObject.get("jobRefs")
            if (jobRefsElement != null) {
                // Accepts an array of numbers or a lone number, e.g. 5 becomes [5.0]; strings,
                // objects and null leave jobRefs unchanged.
                if (jobRefsElement.isJsonArray) {
                    // 处理数组格式
                    val typeToken = object : TypeToken<List<Float>>() {}.type
                    productManifest.jobRefs = context?.deserialize(jobRefsElement, typeToken)
                } else if (jobRefsElement.isJsonPrimitive && jobRefsElement.asJsonPrimitive.isNumber) {
                    // 处理单个值，转换为列表
                    productManifest.jobRefs = listOf(jobRefsElement.asFloat)
                }
            }
        }

        return productManifest
    }
}
