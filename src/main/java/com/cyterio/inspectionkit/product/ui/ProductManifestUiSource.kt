/*
 * Enumerates two source kinds, DRAFT and PERSISTED, with no other members.
 */
package com.cyterio.inspectionkit.product.ui

enum class ProductManifestUiSource { DRAFT, PERSISTED }
