/*
 * Gives typed access to the views of the view_report_item layout: count, icon, label, llCount and
 * tvTitle, plus the LinearLayout root. Either inflate overload builds the tree from that layout
 * and hands its root to bind. bind looks up each required child by id and builds the holder only
 * when all five are present; otherwise it throws and names the first missing id.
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

import com.cyterio.inspectionkit.R;

public final class ViewReportItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final TextView tvTitle;

  private ViewReportItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView count, @NonNull TextView icon, @NonNull TextView label,
      @NonNull LinearLayout llCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.count = count;
    this.icon = icon;
    this.label = label;
    this.llCount = llCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate, the same as passing no parent and attachToParent false; the caller adds
    // getRoot() to a container if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent only supplies layout params. bind then receives the
    // layout's own root; attaching with inflate would return the parent instead.
    View root = inflater.inflate(R.layout.view_report_item, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReportItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    LinearLayout container = (LinearLayout) rootView;

    // id holds the most recent id looked up, so after a break it names the first required child
    // that was absent.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.icon;
      TextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.llCount;
      LinearLayout llCount = ViewBindings.findChildViewById(rootView, id);
      if (llCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewReportItemBinding((LinearLayout) rootView, container, count, icon, label,
          llCount, tvTitle);
    }
    // Example: if count is found but icon is not, id still equals R.id.icon here, so the message
    // names that resource and no holder is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
