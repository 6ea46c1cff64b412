/*
 * Holds a private provider lambda that returns the lazily built store service.
 */
package com.cyterio.inspectionkit.bi.data

private val biRepositoryApiProvider: () -> BiStoreApiService = { BiStoreApiFactory.api }
