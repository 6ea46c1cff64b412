/*
 * Internal unchecked exception that carries only the message its caller supplies.
 */
package com.cyterio.inspectionkit.bi.data

internal class BiDecodeException(message: String) : RuntimeException(message)
