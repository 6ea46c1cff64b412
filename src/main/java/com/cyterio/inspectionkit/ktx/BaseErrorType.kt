/*
 * Captures the generic type Base<Any?> as a Gson TypeToken, for reflection-based deserialization.
 */
package com.cyterio.inspectionkit.ktx

import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.network.Base

class BaseErrorType : TypeToken<Base<Any?>>()
