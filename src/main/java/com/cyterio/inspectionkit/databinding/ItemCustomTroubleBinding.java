/*
 * Holds typed references to the twelve child views of the item_custom_trouble layout and to its
 * LinearLayout root, so callers do not need repeated findViewById lookups. Both inflate overloads
 * build the view tree and pass it to bind. bind looks up each child by id and builds the instance
 * through the private constructor. bind can also be called directly on a tree that was inflated
 * elsewhere. All fields are final and set once, so a binding stays tied to the tree it was built
 * from.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemCustomTroubleBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which ViewBinding requires. It is typed as
   * LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adviceTv;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final TextView editItem;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final TextView mediaCount;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView position;

  @NonNull
  public final RelativeLayout rlAdvice;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tipsItem;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvState;

  private ItemCustomTroubleBinding(@NonNull LinearLayout rootView, @NonNull TextView adviceTv,
      @NonNull ImageView deleteBtn, @NonNull TextView editItem, @NonNull LinearLayout llName,
      @NonNull TextView mediaCount, @NonNull TextView name, @NonNull TextView position,
      @NonNull RelativeLayout rlAdvice, @NonNull RecyclerView rvImages, @NonNull TextView tipsItem,
      @NonNull TextView title, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.adviceTv = adviceTv;
    this.deleteBtn = deleteBtn;
    this.editItem = editItem;
    this.llName = llName;
    this.mediaCount = mediaCount;
    this.name = name;
    this.position = position;
    this.rlAdvice = rlAdvice;
    this.rvImages = rvImages;
    this.tipsItem = tipsItem;
    this.title = title;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomTroubleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment. The caller gets a detached root that it must add to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomTroubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false at inflation, so the returned view is the item root rather than
    // the parent. Attaching is then done by hand. If attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_custom_trouble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomTroubleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first null breaks out of the block while id still
    // holds that view's id. For example, if adviceTv is found but deleteBtn is not, id is
    // R.id.deleteBtn and the exception names deleteBtn. Only the first absent view is reported,
    // even when several are absent.
    missingId: {
      id = R.id.adviceTv;
      TextView adviceTv = ViewBindings.findChildViewById(rootView, id);
      if (adviceTv == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.editItem;
      TextView editItem = ViewBindings.findChildViewById(rootView, id);
      if (editItem == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.mediaCount;
      TextView mediaCount = ViewBindings.findChildViewById(rootView, id);
      if (mediaCount == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.rl_Advice;
      RelativeLayout rlAdvice = ViewBindings.findChildViewById(rootView, id);
      if (rlAdvice == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tipsItem;
      TextView tipsItem = ViewBindings.findChildViewById(rootView, id);
      if (tipsItem == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException even when every child was found.
      return new ItemCustomTroubleBinding((LinearLayout) rootView, adviceTv, deleteBtn, editItem,
          llName, mediaCount, name, position, rlAdvice, rvImages, tipsItem, title, tvState);
    }
    // Turns the numeric id into its resource name so the exception message identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
