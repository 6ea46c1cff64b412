/*
 * Declares calls for site versions, version detail, task lookup by vin and trouble-code upload,
 * plus view callbacks for the found task number and the finished upload.
 */
package com.cyterio.inspectionkit.network.mvp

import com.google.gson.JsonArray
import com.cyterio.inspectionkit.model.SiteVersion

interface VersionPresenter {
    fun siteVersion()
    fun siteVersionDetail(key:String, siteVersion: SiteVersion)
    fun getTaskDetail(vin:String)
    fun uploadTroubleCode(array: JsonArray,taskNo:String)
    fun clear()

    interface VersionView{
        fun onTaskDetail(taskNo:String)
        fun troubleCodeUploaded()
    }
}
