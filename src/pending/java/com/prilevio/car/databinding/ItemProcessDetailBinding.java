/*
 * Gives typed access to the nine child views of the item_process_detail layout, whose root is a
 * LinearLayout. The inflate overloads create the layout and delegate to bind, which resolves every
 * child by id in the same order as the fields. bind throws a NullPointerException naming the first
 * id it cannot find, and otherwise hands every view to the private constructor. No field is
 * optional: a layout lacking any one of these ids cannot be bound at all.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemProcessDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View circle;

  @NonNull
  public final TextView copyBtn;

  @NonNull
  public final LinearLayout images;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineLeft;

  @NonNull
  public final View lineTop;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeName;

  private ItemProcessDetailBinding(@NonNull LinearLayout rootView, @NonNull View circle,
      @NonNull TextView copyBtn, @NonNull LinearLayout images, @NonNull View lineBottom,
      @NonNull View lineLeft, @NonNull View lineTop, @NonNull TextView name, @NonNull TextView time,
      @NonNull TextView timeName) {
    this.rootView = rootView;
    this.circle = circle;
    this.copyBtn = copyBtn;
    this.images = images;
    this.lineBottom = lineBottom;
    this.lineLeft = lineLeft;
    this.lineTop = lineTop;
    this.name = name;
    this.time = time;
    this.timeName = timeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProcessDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProcessDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; parent only informs the root's layout params. Attaching
    // is a separate addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_process_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProcessDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run circle, copyBtn, images, lineBottom, lineLeft, lineTop, name, time, time_name,
    // each storing its id first. If several views are missing, only the earliest in this order is
    // reported; for example, with both lineTop and time absent, the message names lineTop.
    missingId: {
      // circle, lineBottom, lineLeft and lineTop are typed as plain View, so any view class with
      // these ids is accepted.
      id = R.id.circle;
      View circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.copyBtn;
      TextView copyBtn = rootView.findViewById(id);
      if (copyBtn == null) {
        break missingId;
      }

      // images is found by id as a LinearLayout, separate from the root LinearLayout.
      id = R.id.images;
      LinearLayout images = rootView.findViewById(id);
      if (images == null) {
        break missingId;
      }

      // Ids are drawn from three R classes here: this app's, another package's for lineBottom,
      // lineTop and name, and androidx.media's for time. The layout has to use exactly these ids.
      id = com.cyterio.inspectionkit.R.id.lineBottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineLeft;
      View lineLeft = rootView.findViewById(id);
      if (lineLeft == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.lineTop;
      View lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // time's id comes from androidx.media's R class rather than the app's own.
      id = androidx.media.R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_name;
      TextView timeName = rootView.findViewById(id);
      if (timeName == null) {
        break missingId;
      }

      // Every lookup succeeded by this point. The root must be a LinearLayout for the cast.
      return new ItemProcessDetailBinding((LinearLayout) rootView, circle, copyBtn, images,
          lineBottom, lineLeft, lineTop, name, time, timeName);
    }
    // Reached only through a break, so id is the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
