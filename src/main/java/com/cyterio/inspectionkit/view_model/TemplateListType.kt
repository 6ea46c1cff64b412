/*
 * Gson type token for ArrayList<Template>, used to parse stored template lists.
 */
package com.cyterio.inspectionkit.view_model

import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.model.Template

import java.util.ArrayList

class TemplateListType : TypeToken<ArrayList<Template>>()
