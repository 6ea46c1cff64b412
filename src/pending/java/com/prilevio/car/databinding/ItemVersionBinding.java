/*
 * Holds typed references to the views of the item_version layout, so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind finds the content, lineBottom, lineTop, ll_tips and time views by id, in that order, and
 * wraps them with the root RelativeLayout in one object whose fields never change. A missing view
 * stops binding with an exception that names the first absent id.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemVersionBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; bind casts the given view to RelativeLayout,
   * so a root of any other type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final TextView time;

  private ItemVersionBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull View lineBottom, @NonNull View lineTop, @NonNull LinearLayout llTips,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.content = content;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.llTips = llTips;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only supplies layout parameters and attaching happens below;
    // with attachToParent true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id always holds the id of the lookup in progress, so a break reports the right view; for
    // example, if content is found but lineBottom is not, the message names lineBottom's resource.
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.lineBottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.lineTop;
      View lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      LinearLayout llTips = rootView.findViewById(id);
      if (llTips == null) {
        break missingId;
      }

      id = androidx.media.R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      return new ItemVersionBinding((RelativeLayout) rootView, content, lineBottom, lineTop, llTips,
          time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
