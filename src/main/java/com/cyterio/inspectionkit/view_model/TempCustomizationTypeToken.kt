/*
 * Gson type token for parsing JSON into TempCustomization.
 */
package com.cyterio.inspectionkit.view_model

import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.model.TempCustomization

internal class TempCustomizationTypeToken : TypeToken<TempCustomization>()
