/*
 * Turns Android layout resource ids into generated data binding classes, and maps in the other
 * direction from root tag strings to layout ids and from variable ids to names. The static table
 * INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout id into a small internal id. getDataBinder then
 * requires a tag on the root view, picks one of two switch helpers by the range of that id, and
 * the matching case compares the tag with a fixed "layout/<name>_0" string before it builds the
 * binding or throws. getLayoutId and convertBrIdToString read two lazily built nested tables, and
 * collectDependencies lists the mappers of other libraries. All shared state is static, filled in
 * initializers and only read afterwards.
 */
package com.cyterio.inspectionkit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.databinding.ActivityCarInspectBindingImpl;
import com.cyterio.inspectionkit.databinding.ActivityCustomerSignedBindingImpl;
import com.cyterio.inspectionkit.databinding.ActivityInspectionBindingImpl;
import com.cyterio.inspectionkit.databinding.ActivityObdManagerBindingImpl;
import com.cyterio.inspectionkit.databinding.ActivityOldIssueBindingImpl;
import com.cyterio.inspectionkit.databinding.ActivityProcessInspectBindingImpl;
import com.cyterio.inspectionkit.databinding.ActivityScanBindingImpl;
import com.cyterio.inspectionkit.databinding.ActivityShareQrCodeBindingImpl;
import com.cyterio.inspectionkit.databinding.ActivityTempSelectBindingImpl;
import com.cyterio.inspectionkit.databinding.ActivityTimeBindingImpl;
import com.cyterio.inspectionkit.databinding.DialogCarWheelBindingImpl;
import com.cyterio.inspectionkit.databinding.DialogCustomJobBindingImpl;
import com.cyterio.inspectionkit.databinding.DialogItemJobBindingImpl;
import com.cyterio.inspectionkit.databinding.DialogQuotationIssuesBindingImpl;
import com.cyterio.inspectionkit.databinding.DialogQuotationSubjectsBindingImpl;
import com.cyterio.inspectionkit.databinding.DialogScanVehicleBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentAccountDetailBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentCarlistBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentConfirmIssueBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentConstructReportBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentDashboardBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentDeliveryReportBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentDialogOrderInfoBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentHistoryDetailBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentLoginPhoneBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentOrderPreviewBindingImpl;
// held: FragmentOrderSubjectBinding binds fragment.OrderSubjectFragment (held)
// import com.cyterio.inspectionkit.databinding.FragmentOrderSubjectBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentPreCheckReportBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentProductBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentProductReffralBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentQuotationFormBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentReportBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentReworkRecordBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentScanVinBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentServiceDateBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentSettingBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentSettlementFormBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentSiteInspectBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentStasticBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentTaskDetailBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentTaskFinishBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentTranslationRecordBindingImpl;
// held: FragmentUserBinding binds fragment.UserFragment (held)
// import com.cyterio.inspectionkit.databinding.FragmentUserBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentUserCenterBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentVerifyCodeBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentWithDrawBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentWithDrawResultBindingImpl;
import com.cyterio.inspectionkit.databinding.FrgQuotationSubjectsBindingImpl;
import com.cyterio.inspectionkit.databinding.ItemInspectTemplateBindingImpl;
import com.cyterio.inspectionkit.databinding.ItemProductRecommendBindingImpl;
import com.cyterio.inspectionkit.databinding.ItemProductSelectedBindingImpl;
import com.cyterio.inspectionkit.databinding.ItemPropertyBindingImpl;
import com.cyterio.inspectionkit.databinding.JobDataViewBindingImpl;
import com.cyterio.inspectionkit.databinding.JobRankViewBindingImpl;
import com.cyterio.inspectionkit.databinding.RankDataViewBindingImpl;
import com.cyterio.inspectionkit.databinding.StatisticsHeaderBindingImpl;
import com.cyterio.inspectionkit.databinding.ViewAnalyticsHeaderBindingImpl;
import com.cyterio.inspectionkit.databinding.ViewCustomStickerBindingImpl;
import com.cyterio.inspectionkit.databinding.ViewMainOrderInfoBindingImpl;
import com.cyterio.inspectionkit.databinding.ViewOrderCreationInfoBindingImpl;
import com.cyterio.inspectionkit.databinding.ViewTaskBaseInfoBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentSearchOrderBindingImpl;
import com.cyterio.inspectionkit.databinding.ItemServiceSubjectBindingImpl;
import com.cyterio.inspectionkit.databinding.FragmentStickerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields, so every instance answers the same way from the static tables. Binding
 * takes two steps: INTERNAL_LAYOUT_ID_LOOKUP turns a resource id into an internal id, then a
 * switch on that id checks the root tag and constructs one binding class. A new layout needs four
 * things that agree with each other: a constant, an entry in that table, a case in the helper its
 * number selects, and an entry in InnerLayoutIdLookup with the same tag string.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 64 without gaps, in the same order as the lookups below. A new
   * layout takes the next free number, and that value also decides which dispatch helper must hold
   * its case (1 to 50 or 51 to 100).
   */
  private static final int LAYOUT_ACTIVITYCUSTOMERSIGNED = 1;

  private static final int LAYOUT_ACTIVITYINSPECTION = 2;

  private static final int LAYOUT_ACTIVITYOBDMANAGER = 3;

  private static final int LAYOUT_ACTIVITYOLDISSUE = 4;

  private static final int LAYOUT_ACTIVITYSCAN = 5;

  private static final int LAYOUT_ACTIVITYSHAREQRCODE = 6;

  private static final int LAYOUT_ACTIVITYTEMPSELECT = 7;

  private static final int LAYOUT_ACTIVITYTIME = 8;

  private static final int LAYOUT_DIALOGCARWHEEL = 9;

  private static final int LAYOUT_DIALOGCUSTOMJOB = 10;

  private static final int LAYOUT_DIALOGITEMJOB = 11;

  private static final int LAYOUT_DIALOGQUOTATIONISSUES = 12;

  private static final int LAYOUT_DIALOGQUOTATIONSUBJECTS = 13;

  private static final int LAYOUT_DIALOGSCANVEHICLE = 14;

  private static final int LAYOUT_FRAGMENTACCOUNTDETAIL = 15;

  private static final int LAYOUT_FRAGMENTCARLIST = 16;

  private static final int LAYOUT_FRAGMENTCONFIRMISSUE = 17;

  private static final int LAYOUT_FRAGMENTCONSTRUCTREPORT = 18;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 19;

  private static final int LAYOUT_FRAGMENTDELIVERYREPORT = 20;

  private static final int LAYOUT_FRAGMENTDIALOGORDERINFO = 21;

  private static final int LAYOUT_FRAGMENTHISTORYDETAIL = 22;

  private static final int LAYOUT_FRAGMENTLOGINPHONE = 23;

  private static final int LAYOUT_FRAGMENTORDERPREVIEW = 24;

  private static final int LAYOUT_FRAGMENTORDERSUBJECT = 25;

  private static final int LAYOUT_FRAGMENTPRECHECKREPORT = 26;

  private static final int LAYOUT_FRAGMENTPRODUCT = 27;

  private static final int LAYOUT_FRAGMENTPRODUCTREFFRAL = 28;

  private static final int LAYOUT_FRAGMENTQUOTATIONFORM = 29;

  private static final int LAYOUT_FRAGMENTREPORT = 30;

  private static final int LAYOUT_FRAGMENTREWORKRECORD = 31;

  private static final int LAYOUT_FRAGMENTSCANVIN = 32;

  private static final int LAYOUT_FRAGMENTSERVICEDATE = 33;

  private static final int LAYOUT_FRAGMENTSETTING = 34;

  private static final int LAYOUT_FRAGMENTSETTLEMENTFORM = 35;

  private static final int LAYOUT_FRAGMENTSITEINSPECT = 36;

  private static final int LAYOUT_FRAGMENTSTASTIC = 37;

  private static final int LAYOUT_FRAGMENTTASKDETAIL = 38;

  private static final int LAYOUT_FRAGMENTTASKFINISH = 39;

  private static final int LAYOUT_FRAGMENTTRANSLATIONRECORD = 40;

  private static final int LAYOUT_FRAGMENTUSER = 41;

  private static final int LAYOUT_FRAGMENTUSERCENTER = 42;

  private static final int LAYOUT_FRAGMENTVERIFYCODE = 43;

  private static final int LAYOUT_FRAGMENTWITHDRAW = 44;

  private static final int LAYOUT_FRAGMENTWITHDRAWRESULT = 45;

  private static final int LAYOUT_FRGQUOTATIONSUBJECTS = 46;

  private static final int LAYOUT_ITEMINSPECTTEMPLATE = 47;

  private static final int LAYOUT_ITEMPRODUCTRECOMMEND = 48;

  private static final int LAYOUT_ITEMPRODUCTSELECTED = 49;

  /**
   * The highest id that internalGetViewDataBinding0 can receive, because (50 - 1) / 50 is 0 in
   * integer division.
   */
  private static final int LAYOUT_ITEMPROPERTY = 50;

  /**
   * The lowest id routed to internalGetViewDataBinding1, because (51 - 1) / 50 is 1.
   */
  private static final int LAYOUT_JOBDATAVIEW = 51;

  private static final int LAYOUT_JOBRANKVIEW = 52;

  private static final int LAYOUT_RANKDATAVIEW = 53;

  private static final int LAYOUT_STATISTICSHEADER = 54;

  private static final int LAYOUT_VIEWANALYTICSHEADER = 55;

  private static final int LAYOUT_VIEWCUSTOMSTICKER = 56;

  private static final int LAYOUT_VIEWMAINORDERINFO = 57;

  private static final int LAYOUT_VIEWORDERCREATIONINFO = 58;

  /**
   * The only internal id that has a case both in the single-view path and in the View[] overload
   * of getDataBinder.
   */
  private static final int LAYOUT_VIEWTASKBASEINFO = 59;

  /**
   * Ids 60 to 64 follow the view_ entries both here and in the table below. Their place in the
   * source has no effect; only the number decides the lookup result and which helper must hold the
   * case.
   */
  private static final int LAYOUT_ACTIVITYCARINSPECT = 60;

  private static final int LAYOUT_ACTIVITYPROCESSINSPECT = 61;

  private static final int LAYOUT_FRAGMENTSEARCHORDER = 62;

  private static final int LAYOUT_ITEMSERVICESUBJECT = 63;

  /**
   * The highest internal id. It equals the number of entries, and both lookup tables are sized 64
   * to match.
   */
  private static final int LAYOUT_FRAGMENTSTICKER = 64;

  /**
   * Initial capacity 64 equals the number of entries put below, so filling it needs no growth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(64);

  static {
    // Keys are R.layout resource ids and values are the internal ids declared above. If a layout
    // is left out of this block, get returns 0 for it in getDataBinder and its binding is never
    // built here, even when a switch case exists. If the same resource id were put twice, only the
    // last value would be kept.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_signed, LAYOUT_ACTIVITYCUSTOMERSIGNED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inspection, LAYOUT_ACTIVITYINSPECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_obd_manager, LAYOUT_ACTIVITYOBDMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_old_issue, LAYOUT_ACTIVITYOLDISSUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan, LAYOUT_ACTIVITYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_qr_code, LAYOUT_ACTIVITYSHAREQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_temp_select, LAYOUT_ACTIVITYTEMPSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_time, LAYOUT_ACTIVITYTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_car_wheel, LAYOUT_DIALOGCARWHEEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_custom_job, LAYOUT_DIALOGCUSTOMJOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_item_job, LAYOUT_DIALOGITEMJOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_quotation_issues, LAYOUT_DIALOGQUOTATIONISSUES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_quotation_subjects, LAYOUT_DIALOGQUOTATIONSUBJECTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_scan_vehicle, LAYOUT_DIALOGSCANVEHICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_detail, LAYOUT_FRAGMENTACCOUNTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carlist, LAYOUT_FRAGMENTCARLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_confirm_issue, LAYOUT_FRAGMENTCONFIRMISSUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_construct_report, LAYOUT_FRAGMENTCONSTRUCTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_delivery_report, LAYOUT_FRAGMENTDELIVERYREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_order_info, LAYOUT_FRAGMENTDIALOGORDERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_history_detail, LAYOUT_FRAGMENTHISTORYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_phone, LAYOUT_FRAGMENTLOGINPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_preview, LAYOUT_FRAGMENTORDERPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_subject, LAYOUT_FRAGMENTORDERSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pre_check_report, LAYOUT_FRAGMENTPRECHECKREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product, LAYOUT_FRAGMENTPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_reffral, LAYOUT_FRAGMENTPRODUCTREFFRAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quotation_form, LAYOUT_FRAGMENTQUOTATIONFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_report, LAYOUT_FRAGMENTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rework_record, LAYOUT_FRAGMENTREWORKRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_vin, LAYOUT_FRAGMENTSCANVIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_service_date, LAYOUT_FRAGMENTSERVICEDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settlement_form, LAYOUT_FRAGMENTSETTLEMENTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_site_inspect, LAYOUT_FRAGMENTSITEINSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stastic, LAYOUT_FRAGMENTSTASTIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_task_detail, LAYOUT_FRAGMENTTASKDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_task_finish, LAYOUT_FRAGMENTTASKFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_translation_record, LAYOUT_FRAGMENTTRANSLATIONRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user, LAYOUT_FRAGMENTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_center, LAYOUT_FRAGMENTUSERCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verify_code, LAYOUT_FRAGMENTVERIFYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_with_draw, LAYOUT_FRAGMENTWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_with_draw_result, LAYOUT_FRAGMENTWITHDRAWRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frg_quotation_subjects, LAYOUT_FRGQUOTATIONSUBJECTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_inspect_template, LAYOUT_ITEMINSPECTTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_recommend, LAYOUT_ITEMPRODUCTRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_selected, LAYOUT_ITEMPRODUCTSELECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_property, LAYOUT_ITEMPROPERTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.job_data_view, LAYOUT_JOBDATAVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.job_rank_view, LAYOUT_JOBRANKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rank_data_view, LAYOUT_RANKDATAVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.statistics_header, LAYOUT_STATISTICSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_analytics_header, LAYOUT_VIEWANALYTICSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_custom_sticker, LAYOUT_VIEWCUSTOMSTICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_main_order_info, LAYOUT_VIEWMAINORDERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_order_creation_info, LAYOUT_VIEWORDERCREATIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_task_base_info, LAYOUT_VIEWTASKBASEINFO);
    // These five entries map to ids 60 to 64, so all of them dispatch to the second helper. Their
    // position at the end of the block is not what decides that; their values are.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_car_inspect, LAYOUT_ACTIVITYCARINSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_process_inspect, LAYOUT_ACTIVITYPROCESSINSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_order, LAYOUT_FRAGMENTSEARCHORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_service_subject, LAYOUT_ITEMSERVICESUBJECT);
    // The static initializer runs once during class initialization, before any method of this
    // class can read the table. The shown code never writes to the table after this.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sticker, LAYOUT_FRAGMENTSTICKER);
  }

  /**
   * Handles internal ids 1 to 50, the range for which (internalId - 1) / 50 is 0. Every case
   * present either returns a new binding or throws an IllegalArgumentException. An id with no case
   * here leaves the switch and returns null. The tag passed in has already been read from the root
   * view and checked for null by getDataBinder.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // getDataBinder calls this helper only for ids 1 to 50, and the cases use the named constants,
    // so the order of the cases inside the switch does not matter.
    switch(internalId) {
      // Every case follows one pattern. The literal goes first in the equals call, so a tag that
      // is not a String just compares false instead of failing. A match builds the binding from
      // the component and the root view, and any other tag throws.
      case  LAYOUT_ACTIVITYCUSTOMERSIGNED: {
        if ("layout/activity_customer_signed_0".equals(tag)) {
          return new ActivityCustomerSignedBindingImpl(component, view);
        }
        // String concatenation calls the tag's toString, so the exception text shows the tag that
        // was received, whatever its type. A null tag never gets this far, because getDataBinder
        // rejects it first.
        throw new IllegalArgumentException("The tag for activity_customer_signed is invalid. Received: " + tag);
      }
      // Trace: layout activity_inspection maps to internal id 2, and (2 - 1) / 50 = 0 selects this
      // helper. A root tag of "layout/activity_inspection_0" returns a new
      // ActivityInspectionBindingImpl; any other tag throws.
      case  LAYOUT_ACTIVITYINSPECTION: {
        if ("layout/activity_inspection_0".equals(tag)) {
          return new ActivityInspectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_inspection is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOBDMANAGER: {
        if ("layout/activity_obd_manager_0".equals(tag)) {
          return new ActivityObdManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_obd_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOLDISSUE: {
        if ("layout/activity_old_issue_0".equals(tag)) {
          return new ActivityOldIssueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_old_issue is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSCAN: {
        if ("layout/activity_scan_0".equals(tag)) {
          return new ActivityScanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHAREQRCODE: {
        if ("layout/activity_share_qr_code_0".equals(tag)) {
          return new ActivityShareQrCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_qr_code is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTEMPSELECT: {
        if ("layout/activity_temp_select_0".equals(tag)) {
          return new ActivityTempSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_temp_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTIME: {
        if ("layout/activity_time_0".equals(tag)) {
          return new ActivityTimeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_time is invalid. Received: " + tag);
      }
      // Ids 9 to 14 cover the dialog_ layouts. They are dispatched exactly like the activity_
      // layouts; the name prefix plays no part in dispatch.
      case  LAYOUT_DIALOGCARWHEEL: {
        if ("layout/dialog_car_wheel_0".equals(tag)) {
          return new DialogCarWheelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_car_wheel is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCUSTOMJOB: {
        if ("layout/dialog_custom_job_0".equals(tag)) {
          return new DialogCustomJobBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_custom_job is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGITEMJOB: {
        if ("layout/dialog_item_job_0".equals(tag)) {
          return new DialogItemJobBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_item_job is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGQUOTATIONISSUES: {
        if ("layout/dialog_quotation_issues_0".equals(tag)) {
          return new DialogQuotationIssuesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_quotation_issues is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGQUOTATIONSUBJECTS: {
        if ("layout/dialog_quotation_subjects_0".equals(tag)) {
          return new DialogQuotationSubjectsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_quotation_subjects is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSCANVEHICLE: {
        if ("layout/dialog_scan_vehicle_0".equals(tag)) {
          return new DialogScanVehicleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_scan_vehicle is invalid. Received: " + tag);
      }
      // Most fragment_ layouts take ids 15 to 45 in this helper. The constant, the table entry and
      // this case must all name the same layout, or the wrong binding class would be built for a
      // view.
      case  LAYOUT_FRAGMENTACCOUNTDETAIL: {
        if ("layout/fragment_account_detail_0".equals(tag)) {
          return new FragmentAccountDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCARLIST: {
        if ("layout/fragment_carlist_0".equals(tag)) {
          return new FragmentCarlistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_carlist is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONFIRMISSUE: {
        if ("layout/fragment_confirm_issue_0".equals(tag)) {
          return new FragmentConfirmIssueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_confirm_issue is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONSTRUCTREPORT: {
        if ("layout/fragment_construct_report_0".equals(tag)) {
          return new FragmentConstructReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_construct_report is invalid. Received: " + tag);
      }
      // Trace: R.layout.fragment_dashboard maps to 19, and (19 - 1) / 50 = 18 / 50 = 0, so
      // getDataBinder calls this helper. This case then accepts only
      // "layout/fragment_dashboard_0".
      case  LAYOUT_FRAGMENTDASHBOARD: {
        if ("layout/fragment_dashboard_0".equals(tag)) {
          return new FragmentDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDELIVERYREPORT: {
        if ("layout/fragment_delivery_report_0".equals(tag)) {
          return new FragmentDeliveryReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_delivery_report is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIALOGORDERINFO: {
        if ("layout/fragment_dialog_order_info_0".equals(tag)) {
          return new FragmentDialogOrderInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dialog_order_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHISTORYDETAIL: {
        if ("layout/fragment_history_detail_0".equals(tag)) {
          return new FragmentHistoryDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_history_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINPHONE: {
        if ("layout/fragment_login_phone_0".equals(tag)) {
          return new FragmentLoginPhoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_phone is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTORDERPREVIEW: {
        if ("layout/fragment_order_preview_0".equals(tag)) {
          return new FragmentOrderPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_preview is invalid. Received: " + tag);
      }
      // held: FragmentOrderSubjectBinding binds fragment.OrderSubjectFragment (held)
      // case  LAYOUT_FRAGMENTORDERSUBJECT: {
      //   if ("layout/fragment_order_subject_0".equals(tag)) {
      //     return new FragmentOrderSubjectBindingImpl(component, view);
      //   }
      //   throw new IllegalArgumentException("The tag for fragment_order_subject is invalid. Received: " + tag);
      // }
      case  LAYOUT_FRAGMENTPRECHECKREPORT: {
        if ("layout/fragment_pre_check_report_0".equals(tag)) {
          return new FragmentPreCheckReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pre_check_report is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRODUCT: {
        if ("layout/fragment_product_0".equals(tag)) {
          return new FragmentProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRODUCTREFFRAL: {
        if ("layout/fragment_product_reffral_0".equals(tag)) {
          return new FragmentProductReffralBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_reffral is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTQUOTATIONFORM: {
        if ("layout/fragment_quotation_form_0".equals(tag)) {
          return new FragmentQuotationFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_quotation_form is invalid. Received: " + tag);
      }
      // fragment_report (id 30) and fragment_rework_record (id 31) have separate cases and
      // separate tag strings. A root carrying the tag of one layout but looked up under the
      // other's id throws instead of building the wrong binding.
      case  LAYOUT_FRAGMENTREPORT: {
        if ("layout/fragment_report_0".equals(tag)) {
          return new FragmentReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_report is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREWORKRECORD: {
        if ("layout/fragment_rework_record_0".equals(tag)) {
          return new FragmentReworkRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rework_record is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCANVIN: {
        if ("layout/fragment_scan_vin_0".equals(tag)) {
          return new FragmentScanVinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scan_vin is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSERVICEDATE: {
        if ("layout/fragment_service_date_0".equals(tag)) {
          return new FragmentServiceDateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_service_date is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTING: {
        if ("layout/fragment_setting_0".equals(tag)) {
          return new FragmentSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTLEMENTFORM: {
        if ("layout/fragment_settlement_form_0".equals(tag)) {
          return new FragmentSettlementFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settlement_form is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSITEINSPECT: {
        if ("layout/fragment_site_inspect_0".equals(tag)) {
          return new FragmentSiteInspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_site_inspect is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTASTIC: {
        if ("layout/fragment_stastic_0".equals(tag)) {
          return new FragmentStasticBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_stastic is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTASKDETAIL: {
        if ("layout/fragment_task_detail_0".equals(tag)) {
          return new FragmentTaskDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_task_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTASKFINISH: {
        if ("layout/fragment_task_finish_0".equals(tag)) {
          return new FragmentTaskFinishBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_task_finish is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTRANSLATIONRECORD: {
        if ("layout/fragment_translation_record_0".equals(tag)) {
          return new FragmentTranslationRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_translation_record is invalid. Received: " + tag);
      }
      // held: FragmentUserBinding binds fragment.UserFragment (held)
      // case  LAYOUT_FRAGMENTUSER: {
      //   if ("layout/fragment_user_0".equals(tag)) {
      //     return new FragmentUserBindingImpl(component, view);
      //   }
      //   throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
      // }
      case  LAYOUT_FRAGMENTUSERCENTER: {
        if ("layout/fragment_user_center_0".equals(tag)) {
          return new FragmentUserCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_center is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVERIFYCODE: {
        if ("layout/fragment_verify_code_0".equals(tag)) {
          return new FragmentVerifyCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_verify_code is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWITHDRAW: {
        if ("layout/fragment_with_draw_0".equals(tag)) {
          return new FragmentWithDrawBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_with_draw is invalid. Received: " + tag);
      }
      // fragment_with_draw_result needs its full tag. equals compares whole strings, so
      // "layout/fragment_with_draw_0" does not match here, even though one layout name is a prefix
      // of the other.
      case  LAYOUT_FRAGMENTWITHDRAWRESULT: {
        if ("layout/fragment_with_draw_result_0".equals(tag)) {
          return new FragmentWithDrawResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_with_draw_result is invalid. Received: " + tag);
      }
      // frg_quotation_subjects (46) and dialog_quotation_subjects (13) are different layouts, each
      // with its own binding class and tag string.
      case  LAYOUT_FRGQUOTATIONSUBJECTS: {
        if ("layout/frg_quotation_subjects_0".equals(tag)) {
          return new FrgQuotationSubjectsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frg_quotation_subjects is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINSPECTTEMPLATE: {
        if ("layout/item_inspect_template_0".equals(tag)) {
          return new ItemInspectTemplateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_inspect_template is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRODUCTRECOMMEND: {
        if ("layout/item_product_recommend_0".equals(tag)) {
          return new ItemProductRecommendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_recommend is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRODUCTSELECTED: {
        if ("layout/item_product_selected_0".equals(tag)) {
          return new ItemProductSelectedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_selected is invalid. Received: " + tag);
      }
      // Id 50 is the last id this helper can be given: (50 - 1) / 50 = 49 / 50 = 0. A case for id
      // 51 or above placed in this switch would never run, because getDataBinder sends those ids
      // to the other helper.
      case  LAYOUT_ITEMPROPERTY: {
        if ("layout/item_property_0".equals(tag)) {
          return new ItemPropertyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_property is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case in the switch. None of the present cases falls
    // through, since each one returns or throws.
    return null;
  }

  /**
   * Handles internal ids 51 to 64 with the same tag rules as the first helper.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // getDataBinder calls this only when (internalId - 1) / 50 is 1, which means ids 51 to 100.
    // The declared constants in that range stop at 64.
    switch(internalId) {
      // Trace: job_data_view has id 51, and (51 - 1) / 50 = 1 routes it here. Its root must carry
      // exactly "layout/job_data_view_0".
      case  LAYOUT_JOBDATAVIEW: {
        if ("layout/job_data_view_0".equals(tag)) {
          return new JobDataViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for job_data_view is invalid. Received: " + tag);
      }
      case  LAYOUT_JOBRANKVIEW: {
        if ("layout/job_rank_view_0".equals(tag)) {
          return new JobRankViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for job_rank_view is invalid. Received: " + tag);
      }
      case  LAYOUT_RANKDATAVIEW: {
        if ("layout/rank_data_view_0".equals(tag)) {
          return new RankDataViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_data_view is invalid. Received: " + tag);
      }
      case  LAYOUT_STATISTICSHEADER: {
        if ("layout/statistics_header_0".equals(tag)) {
          return new StatisticsHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for statistics_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWANALYTICSHEADER: {
        if ("layout/view_analytics_header_0".equals(tag)) {
          return new ViewAnalyticsHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_analytics_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCUSTOMSTICKER: {
        if ("layout/view_custom_sticker_0".equals(tag)) {
          return new ViewCustomStickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_custom_sticker is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMAINORDERINFO: {
        if ("layout/view_main_order_info_0".equals(tag)) {
          return new ViewMainOrderInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_main_order_info is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWORDERCREATIONINFO: {
        if ("layout/view_order_creation_info_0".equals(tag)) {
          return new ViewOrderCreationInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_order_creation_info is invalid. Received: " + tag);
      }
      // The ViewTaskBaseInfoBindingImpl constructor used here takes a View array, so the single
      // root is wrapped in a one-element array. The View[] overload of getDataBinder passes the
      // caller's array to the same constructor unchanged.
      case  LAYOUT_VIEWTASKBASEINFO: {
        if ("layout/view_task_base_info_0".equals(tag)) {
          return new ViewTaskBaseInfoBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_task_base_info is invalid. Received: " + tag);
      }
      // activity_car_inspect has id 60, so its case sits in this helper rather than next to the
      // other activity_ cases. The helper is chosen by the number, not by the name prefix.
      case  LAYOUT_ACTIVITYCARINSPECT: {
        if ("layout/activity_car_inspect_0".equals(tag)) {
          return new ActivityCarInspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_car_inspect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPROCESSINSPECT: {
        if ("layout/activity_process_inspect_0".equals(tag)) {
          return new ActivityProcessInspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_process_inspect is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHORDER: {
        if ("layout/fragment_search_order_0".equals(tag)) {
          return new FragmentSearchOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_order is invalid. Received: " + tag);
      }
      // item_service_subject is id 63, and (63 - 1) / 50 = 62 / 50 = 1 routes it to this helper.
      case  LAYOUT_ITEMSERVICESUBJECT: {
        if ("layout/item_service_subject_0".equals(tag)) {
          return new ItemServiceSubjectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_service_subject is invalid. Received: " + tag);
      }
      // fragment_sticker is id 64, the highest. (64 - 1) / 50 = 63 / 50 = 1 keeps it in this
      // helper, and ids up to 100 would still land here.
      case  LAYOUT_FRAGMENTSTICKER: {
        if ("layout/fragment_sticker_0".equals(tag)) {
          return new FragmentStickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sticker is invalid. Received: " + tag);
      }
    }
    // Reached only for an id in 51 to 100 that has no case in this switch.
    return null;
  }

  /**
   * Builds the binding for one inflated root view. It first turns layoutId into an internal id,
   * then requires a non-null root tag, then lets the selected helper match the tag and construct
   * the binding class. It returns null when layoutId is not in the table. It throws
   * RuntimeException for a missing tag and IllegalArgumentException for a tag that does not match
   * the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The raw resource id is first held in internalId and then replaced by its lookup result.
    // After this pair of lines the variable only ever holds an internal id.
    int internalId = layoutId;
    // SparseIntArray.get returns 0 for a key that was never put. No internal id is 0, so 0 here
    // means this mapper has no entry for the layout.
    internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(internalId);
    // The lookup happens before the tag is read, so for an unknown layout the view's tag is never
    // inspected and no exception is thrown.
    if (internalId > 0) {
      // Only the root view's tag is read. Each helper case compares it with its own
      // "layout/<name>_0" string.
      Object tag = view.getTag();
      // A missing tag fails here, before any dispatch. This is why the helpers never receive null
      // and their messages never show a null tag.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Splits dispatch by internal id range so no single switch holds every layout. Ids 1 to 50
      // go to the first helper and 51 and up go to the second. For example, id 50 gives (50 - 1) /
      // 50 = 0, id 51 gives 50 / 50 = 1, and the last id, 64, gives 63 / 50 = 1. An id of 101 or
      // more would match neither case and fall through to the null return, so a third helper and
      // case are needed once the layout count passes 100.
      switch ((internalId - 1) / 50) {
        case 0:  {
          // Ids 1 to 50, for which the integer quotient is 0.
          return internalGetViewDataBinding0(component, view, internalId, tag);
        }
        case 1:  {
          // Ids 51 to 100, for which the integer quotient is 1.
          return internalGetViewDataBinding1(component, view, internalId, tag);
        }
      }
    }
    // Returned when layoutId has no entry in the table. It also results when a helper finds no
    // case, since the helper's null is returned as is.
    return null;
  }

  /**
   * Variant for a layout whose binding is built from several root views. It reads the tag of the
   * first view only, and the only layout it can bind is view_task_base_info. Any other known
   * layout leaves the switch and returns null, while an unknown layout returns null before any tag
   * is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Check for a valid array of views
    if (views == null || views.length == 0) {
      // A null or empty array returns null before the lookup, so views[0] below is never read from
      // an empty array.
      return null;
    }
    int internalId = layoutId;
    // As in the single-view overload, a result of 0 means an unknown layout, and the tag check
    // below is skipped.
    internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(internalId);
    // If we don't have a valid layout for an array of views, we'll get an invalid Id.
    if (internalId > 0) {
      // Get the tag from the root view.
      Object tag = views[0].getTag();
      // Only the first view's tag is checked. The other views in the array are passed to the
      // binding without their tags being read here.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No range split is needed here, because only one layout takes this path. If another layout
      // had to bind from several roots, it would need its own case here.
      switch (internalId) {
        case  LAYOUT_VIEWTASKBASEINFO: {
          if ("layout/view_task_base_info_0".equals(tag)) {
            // The caller's array is passed through as is, the same constructor the single-view
            // path reaches by wrapping one view.
            return new ViewTaskBaseInfoBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_task_base_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check: maps a root tag string such as "layout/fragment_report_0" to
   * R.layout.fragment_report. It returns 0 for null or for any string not in InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get(null) would also find nothing, because no null key is put. This check just
    // returns 0 without touching the nested class.
    if (tag == null) {
      return 0;
    }
    // The first call initializes InnerLayoutIdLookup and runs its static block. Until then the 64
    // strings are not put into a map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // tmpVal is unboxed only when it is non-null, so a tag that is not in the map gives 0 rather
    // than a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name using InnerBrLookup. Ids 0 to 11 have names, and
   * SparseArray.get returns null for any other id, so this method can return null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup and fills its table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on every call with five mappers: the androidx data binding base adapters
   * mapper and one each from four other libraries in use. Each call also creates new mapper
   * instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five adds below, so the list never grows while it is filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.donkingliang.groupedadapter.DataBinderMapperImpl());
    result.add(new com.dylanc.viewbinding.DataBinderMapperImpl());
    result.add(new com.dylanc.viewbinding.base.DataBinderMapperImpl());
    result.add(new com.wynsbin.vciv.DataBinderMapperImpl());
    return result;
  }

  /**
   * A holder class: its table is built on the first call to convertBrIdToString, not when the
   * outer class loads. The class initialization rules of the language make that first build happen
   * once, even if several threads arrive together.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 12 matches the twelve keys 0 to 11 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      // Keys are variable ids and values are the names convertBrIdToString returns. The keys are
      // dense from 0, so any id from 0 to 11 finds a name.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "deliveryType");
      sKeys.put(3, "dialog");
      sKeys.put(4, "fragment");
      sKeys.put(5, "item");
      sKeys.put(6, "oldPartType");
      sKeys.put(7, "product");
      sKeys.put(8, "request");
      sKeys.put(9, "reserveType");
      sKeys.put(10, "task");
      sKeys.put(11, "washType");
    }
  }

  /**
   * A holder class for the tag-to-layout table used by getLayoutId. It is filled on first use,
   * like InnerBrLookup. Its keys are the same strings the switch cases compare, so
   * getLayoutId(tag) followed by INTERNAL_LAYOUT_ID_LOOKUP leads back to the internal id whose
   * case accepts that tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * One entry per layout, the same 64 as INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(64);

    static {
      // Each string here must equal the literal in the matching switch case. If the two differed,
      // getLayoutId would accept a tag that getDataBinder then rejects, or the reverse.
      sKeys.put("layout/activity_customer_signed_0", R.layout.activity_customer_signed);
      sKeys.put("layout/activity_inspection_0", R.layout.activity_inspection);
      sKeys.put("layout/activity_obd_manager_0", R.layout.activity_obd_manager);
      sKeys.put("layout/activity_old_issue_0", R.layout.activity_old_issue);
      sKeys.put("layout/activity_scan_0", R.layout.activity_scan);
      sKeys.put("layout/activity_share_qr_code_0", R.layout.activity_share_qr_code);
      sKeys.put("layout/activity_temp_select_0", R.layout.activity_temp_select);
      sKeys.put("layout/activity_time_0", R.layout.activity_time);
      sKeys.put("layout/dialog_car_wheel_0", R.layout.dialog_car_wheel);
      sKeys.put("layout/dialog_custom_job_0", R.layout.dialog_custom_job);
      sKeys.put("layout/dialog_item_job_0", R.layout.dialog_item_job);
      sKeys.put("layout/dialog_quotation_issues_0", R.layout.dialog_quotation_issues);
      sKeys.put("layout/dialog_quotation_subjects_0", R.layout.dialog_quotation_subjects);
      sKeys.put("layout/dialog_scan_vehicle_0", R.layout.dialog_scan_vehicle);
      sKeys.put("layout/fragment_account_detail_0", R.layout.fragment_account_detail);
      sKeys.put("layout/fragment_carlist_0", R.layout.fragment_carlist);
      sKeys.put("layout/fragment_confirm_issue_0", R.layout.fragment_confirm_issue);
      sKeys.put("layout/fragment_construct_report_0", R.layout.fragment_construct_report);
      sKeys.put("layout/fragment_dashboard_0", R.layout.fragment_dashboard);
      sKeys.put("layout/fragment_delivery_report_0", R.layout.fragment_delivery_report);
      sKeys.put("layout/fragment_dialog_order_info_0", R.layout.fragment_dialog_order_info);
      sKeys.put("layout/fragment_history_detail_0", R.layout.fragment_history_detail);
      sKeys.put("layout/fragment_login_phone_0", R.layout.fragment_login_phone);
      sKeys.put("layout/fragment_order_preview_0", R.layout.fragment_order_preview);
      sKeys.put("layout/fragment_order_subject_0", R.layout.fragment_order_subject);
      sKeys.put("layout/fragment_pre_check_report_0", R.layout.fragment_pre_check_report);
      sKeys.put("layout/fragment_product_0", R.layout.fragment_product);
      sKeys.put("layout/fragment_product_reffral_0", R.layout.fragment_product_reffral);
      sKeys.put("layout/fragment_quotation_form_0", R.layout.fragment_quotation_form);
      sKeys.put("layout/fragment_report_0", R.layout.fragment_report);
      sKeys.put("layout/fragment_rework_record_0", R.layout.fragment_rework_record);
      sKeys.put("layout/fragment_scan_vin_0", R.layout.fragment_scan_vin);
      sKeys.put("layout/fragment_service_date_0", R.layout.fragment_service_date);
      sKeys.put("layout/fragment_setting_0", R.layout.fragment_setting);
      sKeys.put("layout/fragment_settlement_form_0", R.layout.fragment_settlement_form);
      sKeys.put("layout/fragment_site_inspect_0", R.layout.fragment_site_inspect);
      sKeys.put("layout/fragment_stastic_0", R.layout.fragment_stastic);
      sKeys.put("layout/fragment_task_detail_0", R.layout.fragment_task_detail);
      sKeys.put("layout/fragment_task_finish_0", R.layout.fragment_task_finish);
      sKeys.put("layout/fragment_translation_record_0", R.layout.fragment_translation_record);
      sKeys.put("layout/fragment_user_0", R.layout.fragment_user);
      sKeys.put("layout/fragment_user_center_0", R.layout.fragment_user_center);
      sKeys.put("layout/fragment_verify_code_0", R.layout.fragment_verify_code);
      sKeys.put("layout/fragment_with_draw_0", R.layout.fragment_with_draw);
      sKeys.put("layout/fragment_with_draw_result_0", R.layout.fragment_with_draw_result);
      sKeys.put("layout/frg_quotation_subjects_0", R.layout.frg_quotation_subjects);
      sKeys.put("layout/item_inspect_template_0", R.layout.item_inspect_template);
      sKeys.put("layout/item_product_recommend_0", R.layout.item_product_recommend);
      sKeys.put("layout/item_product_selected_0", R.layout.item_product_selected);
      sKeys.put("layout/item_property_0", R.layout.item_property);
      sKeys.put("layout/job_data_view_0", R.layout.job_data_view);
      sKeys.put("layout/job_rank_view_0", R.layout.job_rank_view);
      sKeys.put("layout/rank_data_view_0", R.layout.rank_data_view);
      sKeys.put("layout/statistics_header_0", R.layout.statistics_header);
      sKeys.put("layout/view_analytics_header_0", R.layout.view_analytics_header);
      sKeys.put("layout/view_custom_sticker_0", R.layout.view_custom_sticker);
      sKeys.put("layout/view_main_order_info_0", R.layout.view_main_order_info);
      sKeys.put("layout/view_order_creation_info_0", R.layout.view_order_creation_info);
      // The value is the plain resource id for view_task_base_info. The same tag is accepted by
      // both getDataBinder overloads.
      sKeys.put("layout/view_task_base_info_0", R.layout.view_task_base_info);
      sKeys.put("layout/activity_car_inspect_0", R.layout.activity_car_inspect);
      sKeys.put("layout/activity_process_inspect_0", R.layout.activity_process_inspect);
      sKeys.put("layout/fragment_search_order_0", R.layout.fragment_search_order);
      sKeys.put("layout/item_service_subject_0", R.layout.item_service_subject);
      // The last of the 64 entries. It pairs with internal id 64 through
      // R.layout.fragment_sticker.
      sKeys.put("layout/fragment_sticker_0", R.layout.fragment_sticker);
    }
  }
}
