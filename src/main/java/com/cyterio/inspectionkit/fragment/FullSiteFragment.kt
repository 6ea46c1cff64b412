/*
 * Hosts a Compose screen listing the inspection sites of one task, backed by an
 * InspectionViewModel scoped to this fragment. finishCreateView stores the task number from the
 * arguments and then sets the content. onResume loads sites and customer issues only on the first
 * resume. Bus events received on the main thread refresh a site's result levels, open site details
 * with a reported value filled in, or open a site picked from search. A member-picker sheet, shown
 * while showMemberPicker is true, reassigns the current flow after a permission check.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.activity.SearchSiteActivity
import com.cyterio.inspectionkit.activity.SiteInfoActivity
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.screen.FlowSiteScreen
import com.cyterio.inspectionkit.composeUI.servicecatalog.ui.MemberPickerSheet
import com.cyterio.inspectionkit.dialog.HideSiteDialog
import com.cyterio.inspectionkit.dtp.metadata.MsgValue
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.SiteItem
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.ui.UISite
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.InspectionViewModel

class FullSiteFragment : BaseComposeFragment() {

    /**
     * Dismissed whenever an updated result arrives on the bus.
     */
    private var dialog: HideSiteDialog? = null
    /**
     * Created on first access; ViewModelProvider(this) ties the instance to this fragment, so the
     * screen, picker and bus handlers share one ViewModel.
     */
    private val inspectionVM: InspectionViewModel by lazy {
        ViewModelProvider(this).get(InspectionViewModel::class.java)
    }

    /**
     * Compose state, so setting it recomposes the content and adds or removes the reassign sheet.
     */
    private var showMemberPicker by mutableStateOf(false)

    companion object {
        val KEY_USER = "inspectionUser"
        // The bundle becomes the fragment's arguments, and finishCreateView reads "taskNo" from
        // it.
        fun getInstance(b: Bundle): FullSiteFragment {
            val fra = FullSiteFragment()
            fra.arguments = b
            return fra
        }
    }

    override fun finishCreateView(state: Bundle?) {
        // Set before composing because onAdd passes it to SearchSiteActivity; it stays null
        // without arguments or the key.
        inspectionVM.taskNo = arguments?.getString("taskNo")
        setCustomerIssue()
    }


    private fun setCustomerIssue() {
        composeView.setContent {
            FlowSiteScreen(
                viewModel = inspectionVM,
                onBack = { onBackPressed() },
                onAdd = { SearchSiteActivity.startActivity(inspectionVM.taskNo, mActivity) },
                onGroupTakePhoto = { takePhoto(it) },
                onSignClick = { },
                onAssignClick = { showMemberPicker = true },
            )
            // Read inside the content lambda so that flag changes trigger recomposition.
            if (showMemberPicker) {
              InspectionReassignSheet()
            }
            // Renders dialogs requested through GlobalDialogManager, such as the denial dialog in
            // onMemberPicked.
            GlobalDialogHost()
        }
    }

  @Composable
  private fun InspectionReassignSheet() {
    // Computed once each time the sheet enters composition; if reading members fails, the list is
    // empty, and the current user's id is passed to currentUserFirst.
    val sortedMembers = remember {
      val members = runCatching { UserCache.cache.members.toList() }.getOrDefault(emptyList())
      val currentTech = UserCache.cache.user
      currentUserFirst(members, currentTech?.userId)
    }
    val currentTaskFlow = inspectionVM.mFlow
    MemberPickerSheet(
      members = sortedMembers,
      false,
      error = null,
      title = inspectionReassignTitle(currentTaskFlow?.name),
      searchThreshold = InspectionReassignSearchThreshold,
      onRetry = { },
      onDismiss = { showMemberPicker = false },
      onMemberClick = {
        showMemberPicker = false
        onMemberPicked(it)
      },
    )
  }

  private fun onMemberPicked(member: User) {
    val currentTaskFlow = inspectionVM.mFlow
    // The permission check is passed as a lambda; the returned action is Assign, Denied, or
    // anything else, which does nothing.
    val action = inspectionReassignAction(member.id, currentTaskFlow?.assignedTo?.id) {
      AuthCheckUtil.checkAuth("update_inspection_tech", false)
    }
    when (action) {
      InspectionReassignAction.Assign -> {
        // Without a current flow id, assignment is skipped silently.
        val taskFlowId = currentTaskFlow?.id ?: return
        inspectionVM.assignedFlow(taskFlowId, member.id, 2)
      }

      InspectionReassignAction.Denied -> {
        GlobalDialogManager.show(
          DialogData(
            title = InspectionReassignDeniedTitle,
            content = InspectionReassignDeniedMessage,
            cancelText = null,
          )
        )
      }

      else -> Unit
    }
  }

    override fun onResume() {
        super.onResume()
        // isLoad keeps later resumes from fetching again; clearIssue runs before the fetches.
        if (!isLoad) {
            UserCache.cache.clearIssue()
            inspectionVM.getCustomerSite()
            inspectionVM.getCustomIssues()
            isLoad = true
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            7 -> {
                // Site details open only when SiteInfoActivity is not already the current
                // activity.
                if (AppManager.get()
                        .currentActivity() != SiteInfoActivity::class.java
                ) showSiteInfo(event.obj as MsgValue)
            }

            EventType.TYPE_UPDATE_RESULT -> {
                dialog?.dismiss()
                // If the payload is not a UISite, or the update throws, the event is ignored.
                try {
                    updateResult(event.obj as UISite)
                } catch (e: Exception) {

                }
            }

            EventType.TYPE_CLICK_BY_SEARCH_SITE -> {
                (event.obj as? SiteBean)?.let {
                  SiteInfoActivity.startActivity(
                    mActivity,
                    it,
                    mediaCaptureRequiredSiteIds = inspectionVM.mediaCaptureRequiredSiteIds,
                  )
                }
            }
        }
    }

    private fun updateResult(uiSite: UISite) {
        // Only the abnormal and severity levels are copied onto the site with the same id; its
        // other fields stay unchanged.
        inspectionVM.updateUISite(uiSite.id) {
            it.copy(
                abnormalLevel = uiSite.abnormalLevel,
                severityLevel = uiSite.severityLevel
            )
        }
    }


    private fun showSiteInfo(msg: MsgValue) {

        // An unknown device-site key opens nothing.
        inspectionVM.deviceSiteMap[msg.deviceSiteKey]?.let { siteBean ->
            // only the first matching check item takes the reported value
            for (si: SiteItem in siteBean.checkItems) {
              if (si.protocolFieldId != msg.id) continue
              // With no position code, the first item matching the field id wins. For example,
              // with items A (field 5, "L") and B (field 5, "R"), a message with id 5 and "R" sets
              // B, while an empty position sets A.
              if (msg.positionCode.isNullOrEmpty()) {
                si.value = msg.value?.toDouble() ?: 10086.0
                break
              }
              if (msg.positionCode == si.positionCode) {
                si.value = msg.value?.toDouble() ?: 10086.0
                break
              }
            }
            // The activity opens even when no check item matched.
            SiteInfoActivity.startActivity(
              mActivity,
              siteBean,
              true,
              mediaCaptureRequiredSiteIds = inspectionVM.mediaCaptureRequiredSiteIds,
            )
        }
    }

  override fun onPause() {
    super.onPause()
    // Hides any loading indicator when the fragment leaves the foreground.
    hideLoading()
  }

    override fun updateMedia(media: List<LocalMedia>) {
        // The site name of the current issue names the media group, which is ensured before the
        // media is added.
        val siteName = inspectionVM.currentIssue.value.siteName
        inspectionVM.checkOrAddGroup(siteName)
        inspectionVM.addLocalMedias(media, siteName)
    }
}
