/*
 * Holds an ERP provider's details and derives a display title from its name and product name.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

/**
 * ERP 供应商信息。
 */
data class ErpProviderInfo(
    val providerId: String = "",
    val name: String = "",
    val productName: String = "",
    val logo: String? = null,
    val description: String? = null,
    val versions: List<ErpProviderVersion> = emptyList(),
    val supportedIntegrationTypes: List<ErpIntegrationType> = emptyList(),
) {
    /** 标题：供应商 name，productName 去掉与 name 相同前缀后的余量追加在 · 后。 */
    val title: String
        get() {
            if (name.isBlank()) return productName
            if (productName.isBlank()) return name
            // Length of the shared leading run; zip stops at the end of the shorter string.
            val commonPrefix = name.zip(productName).takeWhile { it.first == it.second }.size
            val tail = productName.drop(commonPrefix).trim()
            // E.g. "Acme" and "Acme Cloud" give "Acme · Cloud", and a product name equal to the
            // name gives "Acme".
            return if (tail.isBlank()) name else "$name · $tail"
        }
}
