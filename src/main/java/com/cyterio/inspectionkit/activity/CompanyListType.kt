/*
 * Gson type token preserving the generic ArrayList<CompanyInfo> type for deserialization.
 */
package com.cyterio.inspectionkit.activity

import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.model.CompanyInfo

import java.util.ArrayList

internal class CompanyListType : TypeToken<ArrayList<CompanyInfo>>()
