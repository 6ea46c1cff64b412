/*
 * Hashes a string's UTF-8 bytes with MD5, returning 32 lowercase hex characters, two per byte.
 */
@file:JvmName("ServiceCatalogCacheStoreKt")

package com.cyterio.inspectionkit.composeUI.servicecatalog.data

import java.security.MessageDigest

internal fun String.md5(): String {
    val digest = MessageDigest.getInstance("MD5").digest(toByteArray())
    return digest.joinToString(separator = "") { "%02x".format(it) }
}
