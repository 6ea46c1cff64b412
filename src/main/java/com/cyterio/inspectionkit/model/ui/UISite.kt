/*
 * Builds a serializable display model of a site in one of two ways: from a SiteBean plus
 * caller-supplied hide, inspection and level values, or from a CustomIssue. Only selected can
 * change after construction.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.view_model.AppCache
import kotlinx.serialization.Serializable

@Serializable
data class UISite(
  val id: Int = 0,
  val code: String? = null,
  val name: String? = null,
  val description: String? = null,
  val imgUrl: String? = null,
  val iconUrl: String? = null,
  val siteIconUrl: String? = null,

  val abnormalLevel: Int = 0,
  val severityLevel: Int = 0,
  val isPendingIssue: Boolean = false,
  val isHide: Boolean = false,
  val requiredInspect: Boolean = false,
  var selected: Boolean = false
) {
  companion object {
    fun from(
      siteBean: SiteBean,
      hide: Boolean = false,
      requiredInspect: Boolean = false,
      abLevel: Int = 0,
      sLevel: Int = 0
    ): UISite {
      // True only when the cached task exists, has pendingIssues, and some entry's siteId equals
      // this site's id; a missing task or list gives false.
      val pendingIssue =
        kotlin.run {
          val task = AppCache.get().task
          task?.pendingIssues?.any { it.siteId == siteBean.id } ?: false
        }
      return UISite(
        id = siteBean.id,
        code = siteBean.code,
        name = siteBean.name,
        description = siteBean.description,
        imgUrl = siteBean.imgUrl,
        iconUrl = siteBean.iconUrl,
        siteIconUrl = siteBean.siteIconUrl,
        abnormalLevel = abLevel,
        severityLevel = sLevel,
        isPendingIssue = pendingIssue,
        isHide = hide,
        requiredInspect = requiredInspect,
      )
    }

    /**
     * The id comes from the issue's own id, not a site id; code stays null, and all four flags
     * keep their false defaults.
     */
    fun fromIssue(issue: CustomIssue): UISite {
      return UISite(
        id = issue.id,
        name = issue.siteName,
        description = issue.description,
        imgUrl = null,
        iconUrl = null,
        siteIconUrl = null,
        abnormalLevel = issue.abnormalLevel,
        severityLevel = issue.severityLevel
      )
    }
  }
}
