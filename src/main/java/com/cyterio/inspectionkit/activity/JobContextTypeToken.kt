/*
 * Gson TypeToken subclass that supplies the JobContext type for JSON deserialization.
 */
package com.cyterio.inspectionkit.activity

import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.model.JobContext

class JobContextTypeToken : TypeToken<JobContext>()
