/*
 * Binds the views of the dialog_date_picker layout: three WheelView pickers from the contrarywind
 * library (dpDay, tpHour, tpMiniut) plus the tvCancel and tvOk text views. inflate creates the
 * layout and hands its root to bind, which needs all five children present and a LinearLayout
 * root.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.cyterio.inspectionkit.R;

public final class DialogDatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView dpDay;

  @NonNull
  public final WheelView tpHour;

  @NonNull
  public final WheelView tpMiniut;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  private DialogDatePickerBinding(@NonNull LinearLayout rootView, @NonNull WheelView dpDay,
      @NonNull WheelView tpHour, @NonNull WheelView tpMiniut, @NonNull TextView tvCancel,
      @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.dpDay = dpDay;
    this.tpHour = tpHour;
    this.tpMiniut = tpMiniut;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent. Attaching is done here by addView rather than
    // by the inflater.
    View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatePickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The three wheels are looked up before the two text views, so when several views are absent
      // the message names the first missing wheel.
      id = R.id.dp_day;
      WheelView dpDay = ViewBindings.findChildViewById(rootView, id);
      if (dpDay == null) {
        break missingId;
      }

      id = R.id.tp_hour;
      WheelView tpHour = ViewBindings.findChildViewById(rootView, id);
      if (tpHour == null) {
        break missingId;
      }

      id = R.id.tp_miniut;
      WheelView tpMiniut = ViewBindings.findChildViewById(rootView, id);
      if (tpMiniut == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogDatePickerBinding((LinearLayout) rootView, dpDay, tpHour, tpMiniut, tvCancel,
          tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
