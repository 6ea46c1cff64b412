/*
 * Holds typed references to the eleven views of the item_form_title layout, which sit under a
 * LinearLayout root. The inflate overloads build the view tree from that layout and pass it to
 * bind. bind finds each child by id and builds the holder only once all eleven are found;
 * otherwise it throws, naming the first absent id. Callers then read the public final fields or
 * getRoot instead of repeating findViewById. Some ids come from this app's R class and some from
 * another module's R class, so the layout must define each one under the matching name.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemFormTitleBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is the same view given to bind, cast to LinearLayout, and
   * getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView expandBtn;

  @NonNull
  public final ImageView iconTips;

  @NonNull
  public final LinearLayout issues;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final LinearLayout parts;

  @NonNull
  public final TextView partsName;

  @NonNull
  public final TextView partsUnit;

  @NonNull
  public final TextView timePrice;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ItemFormTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView expandBtn,
      @NonNull ImageView iconTips, @NonNull LinearLayout issues, @NonNull ImageView levelIcon,
      @NonNull LinearLayout llTop, @NonNull TextView name, @NonNull TextView number,
      @NonNull LinearLayout parts, @NonNull TextView partsName, @NonNull TextView partsUnit,
      @NonNull TextView timePrice) {
    this.rootView = rootView;
    this.expandBtn = expandBtn;
    this.iconTips = iconTips;
    this.issues = issues;
    this.levelIcon = levelIcon;
    this.llTop = llTop;
    this.name = name;
    this.number = number;
    this.parts = parts;
    this.partsName = partsName;
    this.partsUnit = partsUnit;
    this.timePrice = timePrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes are not applied against any container and
   * the view stays unattached.
   */
  @NonNull
  public static ItemFormTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false, so the returned View is the layout root itself
   * rather than the parent. The parent still gives the root layout params that match it. When
   * attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ItemFormTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_form_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormTitleBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    // Example: if expandBtn is found but iconTips is not, id still holds the iconTips id at the
    // break, so the message names iconTips. Views later in the order are never looked up.
    missingId: {
      id = R.id.expandBtn;
      ImageView expandBtn = rootView.findViewById(id);
      if (expandBtn == null) {
        break missingId;
      }

      // This id comes from another module's R class. findViewById matches only the integer, so the
      // layout must give the view that same id.
      id = com.cyterio.inspectionkit.R.id.iconTips;
      ImageView iconTips = rootView.findViewById(id);
      if (iconTips == null) {
        break missingId;
      }

      id = R.id.issues;
      LinearLayout issues = rootView.findViewById(id);
      if (issues == null) {
        break missingId;
      }

      id = R.id.levelIcon;
      ImageView levelIcon = rootView.findViewById(id);
      if (levelIcon == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.parts;
      LinearLayout parts = rootView.findViewById(id);
      if (parts == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.partsName;
      TextView partsName = rootView.findViewById(id);
      if (partsName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.partsUnit;
      TextView partsUnit = rootView.findViewById(id);
      if (partsUnit == null) {
        break missingId;
      }

      id = R.id.timePrice;
      TextView timePrice = rootView.findViewById(id);
      if (timePrice == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // here, after all lookups have succeeded.
      return new ItemFormTitleBinding((LinearLayout) rootView, expandBtn, iconTips, issues,
          levelIcon, llTop, name, number, parts, partsName, partsUnit, timePrice);
    }
    // getResourceName gives the full package:type/entry name, so the message shows which module's
    // id was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
