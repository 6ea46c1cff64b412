/*
 * Wraps one inflated item_property_assets layout, whose root is a LinearLayout, and exposes its
 * six child views as final fields so callers need no repeated lookups. Both inflate overloads end
 * in bind, which looks each child up by ID in a fixed order. It then either builds the binding or
 * throws, naming the first ID it could not find.
 */
package com.cyterio.inspectionkit.databinding;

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
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemPropertyAssetsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachmentsIcon;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView requiredIcon;

  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final TextView title;

  private ItemPropertyAssetsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView attachmentsIcon, @NonNull LinearLayout content,
      @NonNull ImageView requiredIcon, @NonNull RecyclerView rvAttachments,
      @NonNull RecyclerView rvImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.attachmentsIcon = attachmentsIcon;
    this.content = content;
    this.requiredIcon = requiredIcon;
    this.rvAttachments = rvAttachments;
    this.rvImage = rvImage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPropertyAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPropertyAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that parent only supplies LayoutParams, then adds the view by
    // hand below; this keeps the returned view the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_property_assets, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropertyAssetsBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when the block is left early it holds the ID of the
    // first view that was not found.
    int id;
    // A break from this labelled block skips the constructor call and falls through to the
    // exception; a full pass returns from inside it.
    missingId: {
      id = R.id.attachmentsIcon;
      ImageView attachmentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsIcon == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.requiredIcon;
      ImageView requiredIcon = ViewBindings.findChildViewById(rootView, id);
      if (requiredIcon == null) {
        break missingId;
      }

      id = R.id.rvAttachments;
      RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachments == null) {
        break missingId;
      }

      id = R.id.rvImage;
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must really be a LinearLayout; any other root type fails this cast even when
      // every child was found.
      return new ItemPropertyAssetsBinding((LinearLayout) rootView, attachmentsIcon, content,
          requiredIcon, rvAttachments, rvImage, title);
    }
    // getResourceName turns the numeric ID into its package-qualified name, so a missing title
    // view yields a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
