/*
 * Wraps the item_result layout, a LinearLayout root with twelve required child views: text fields,
 * an advice section, a level icon, edit and open controls, a divider, a title row and a nested
 * RecyclerView. inflate creates the tree, optionally adds it to a parent, and hands it to bind.
 * bind resolves each view in a fixed order. The first null lookup ends the search, and the method
 * reports that view's resource name in a NullPointerException, so a binding is either complete or
 * never created.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advice;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView description;

  /**
   * Typed as plain View, so any widget carrying the dividerLine ID passes the lookup.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final LinearLayout llAdvice;

  @NonNull
  public final ImageView openBtn;

  @NonNull
  public final TextView position;

  /**
   * A list nested inside the item. bind only finds it and sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final LinearLayout title;

  /**
   * Private and reached only from bind once all twelve lookups have succeeded, so no field is ever
   * null.
   */
  private ItemResultBinding(@NonNull LinearLayout rootView, @NonNull TextView advice,
      @NonNull LinearLayout container, @NonNull TextView description, @NonNull View dividerLine,
      @NonNull TextView editBtn, @NonNull ImageView levelIcon, @NonNull LinearLayout llAdvice,
      @NonNull ImageView openBtn, @NonNull TextView position, @NonNull RecyclerView recycleView,
      @NonNull TextView siteName, @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.advice = advice;
    this.container = container;
    this.description = description;
    this.dividerLine = dividerLine;
    this.editBtn = editBtn;
    this.levelIcon = levelIcon;
    this.llAdvice = llAdvice;
    this.openBtn = openBtn;
    this.position = position;
    this.recycleView = recycleView;
    this.siteName = siteName;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_width and layout_height unapplied until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is this layout's root, which bind casts.
    // Attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResultBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups share one exit. Because id is set before every findViewById call, a break at
    // any point leaves id naming the view that failed. For example, if only siteName is missing,
    // the first ten lookups pass and id ends as the siteName ID.
    missingId: {
      id = R.id.advice;
      TextView advice = rootView.findViewById(id);
      if (advice == null) {
        break missingId;
      }

      // container's ID comes from a different R class than its neighbours. findViewById matches
      // only the integer, so the constant must equal the ID in item_result.
      id = com.valnoro.jcamera.R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.editBtn;
      TextView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.levelIcon;
      ImageView levelIcon = rootView.findViewById(id);
      if (levelIcon == null) {
        break missingId;
      }

      id = R.id.ll_advice;
      LinearLayout llAdvice = rootView.findViewById(id);
      if (llAdvice == null) {
        break missingId;
      }

      id = R.id.openBtn;
      ImageView openBtn = rootView.findViewById(id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = rootView.findViewById(id);
      if (position == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Every local here is non-null, because any null would already have left the block.
      return new ItemResultBinding((LinearLayout) rootView, advice, container, description,
          dividerLine, editBtn, levelIcon, llAdvice, openBtn, position, recycleView, siteName,
          title);
    }
    // Converts the stored ID into a package:type/entry name. If the ID is not in these resources,
    // getResourceName throws Resources.NotFoundException before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
