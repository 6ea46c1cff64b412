/*
 * Gson type token keeping the generic List<ServerBean> type for parsing.
 */
package com.cyterio.inspectionkit.view_model

import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.model.ServerBean

internal class ServerBeanListTypeToken : TypeToken<List<ServerBean>>()
