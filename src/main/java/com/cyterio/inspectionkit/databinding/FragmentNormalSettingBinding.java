/*
 * Binds the general settings layout. bind looks up five SwitchButton toggles and one LinearLayout
 * row by id inside the given root and wraps them, with the root, in an immutable holder. The
 * inflate overloads build R.layout.fragment_normal_setting and then call bind. Whichever entry
 * point is used, a missing view fails the same way, with a NullPointerException that names the
 * first absent id.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.suke.widget.SwitchButton;
import com.cyterio.inspectionkit.R;

public final class FragmentNormalSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton markSetting;

  @NonNull
  public final SwitchButton pictureSetting;

  @NonNull
  public final SwitchButton quotationReminder;

  /**
   * This field is looked up as a LinearLayout, unlike the five SwitchButton fields, so it refers
   * to the whole row rather than a toggle.
   */
  @NonNull
  public final LinearLayout quotationReminderRow;

  @NonNull
  public final SwitchButton showOldCard;

  @NonNull
  public final SwitchButton waterSetting;

  private FragmentNormalSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchButton markSetting, @NonNull SwitchButton pictureSetting,
      @NonNull SwitchButton quotationReminder, @NonNull LinearLayout quotationReminderRow,
      @NonNull SwitchButton showOldCard, @NonNull SwitchButton waterSetting) {
    this.rootView = rootView;
    this.markSetting = markSetting;
    this.pictureSetting = pictureSetting;
    this.quotationReminder = quotationReminder;
    this.quotationReminderRow = quotationReminderRow;
    this.showOldCard = showOldCard;
    this.waterSetting = waterSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNormalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNormalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the returned view the layout root that bind casts to
    // LinearLayout. When parent is given, it only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_normal_setting, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNormalSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw below. When all six lookups succeed, the
    // return exits first.
    missingId: {
      id = R.id.markSetting;
      SwitchButton markSetting = ViewBindings.findChildViewById(rootView, id);
      if (markSetting == null) {
        break missingId;
      }

      id = R.id.pictureSetting;
      SwitchButton pictureSetting = ViewBindings.findChildViewById(rootView, id);
      if (pictureSetting == null) {
        break missingId;
      }

      id = R.id.quotationReminder;
      SwitchButton quotationReminder = ViewBindings.findChildViewById(rootView, id);
      if (quotationReminder == null) {
        break missingId;
      }

      id = R.id.quotationReminderRow;
      LinearLayout quotationReminderRow = ViewBindings.findChildViewById(rootView, id);
      if (quotationReminderRow == null) {
        break missingId;
      }

      id = R.id.showOldCard;
      SwitchButton showOldCard = ViewBindings.findChildViewById(rootView, id);
      if (showOldCard == null) {
        break missingId;
      }

      id = R.id.waterSetting;
      SwitchButton waterSetting = ViewBindings.findChildViewById(rootView, id);
      if (waterSetting == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException, after all the lookups have succeeded.
      return new FragmentNormalSettingBinding((LinearLayout) rootView, markSetting, pictureSetting,
          quotationReminder, quotationReminderRow, showOldCard, waterSetting);
    }
    // For example, if only waterSetting is absent, the five earlier lookups succeed, but nothing
    // is returned and the message names the waterSetting id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
