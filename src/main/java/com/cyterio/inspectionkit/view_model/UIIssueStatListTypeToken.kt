/*
 * A Gson TypeToken subclass that carries the generic type List<UIIssueStat>.
 */
package com.cyterio.inspectionkit.view_model

import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.model.ui.UIIssueStat

internal class UIIssueStatListTypeToken : TypeToken<List<UIIssueStat>>()
