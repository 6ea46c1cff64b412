/*
 * Binds the remark-image layout: a LinearLayout root with two TextViews, an EditText and a
 * RecyclerView. inflate loads the layout resource and hands its root to bind. bind checks the four
 * children in field order, stops at the first one missing and throws a NullPointerException naming
 * it; when all are present it returns a binding whose public fields point at them. getRoot returns
 * the root given to bind.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityRemarkImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  /**
   * Declared as an EditText, so the layout element with this id must be an EditText or a subclass
   * for the lookup in bind to assign without a ClassCastException.
   */
  @NonNull
  public final EditText leaveMessage;

  @NonNull
  public final RecyclerView recycleView;

  private ActivityRemarkImageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn,
      @NonNull EditText leaveMessage, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.leaveMessage = leaveMessage;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemarkImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemarkImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The addView below attaches the root once
    // when asked, and needs a non-null parent when it does.
    View root = inflater.inflate(R.layout.activity_remark_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemarkImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.leaveMessage;
      EditText leaveMessage = rootView.findViewById(id);
      if (leaveMessage == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // All four lookups succeeded; the root must be a LinearLayout for the cast.
      return new ActivityRemarkImageBinding((LinearLayout) rootView, cancelBtn, confirmBtn,
          leaveMessage, recycleView);
    }
    // Converts the failed id to its full resource name for the message; for example, a missing
    // leaveMessage view reports its id/leaveMessage entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
