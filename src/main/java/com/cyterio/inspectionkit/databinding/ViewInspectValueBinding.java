/*
 * Gives typed access to the views of the view_inspect_value layout. Both inflate overloads build
 * the view tree without letting the inflater attach it, add it to the parent only when asked, and
 * pass the root to bind. bind looks up thirteen required children by id in a fixed order. It
 * either builds the holder or throws, naming the first id it could not find. The layout's root
 * must be a LinearLayout, because bind casts it to one.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

/**
 * All fields are final and set only through the private constructor, so instances exist only as
 * returned by bind.
 */
public final class ViewInspectValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText actualValue;

  @NonNull
  public final TextView adviceTv;

  @NonNull
  public final TextView editLabel;

  @NonNull
  public final ImageView iconMedia;

  @NonNull
  public final TextView mediaCount;

  @NonNull
  public final TextView position;

  @NonNull
  public final RelativeLayout rlAdvice;

  @NonNull
  public final RelativeLayout rlOptions;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final TextView tipsItem;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvState;

  /**
   * Arguments are stored one to one; their order must match the single call in bind.
   */
  private ViewInspectValueBinding(@NonNull LinearLayout rootView, @NonNull EditText actualValue,
      @NonNull TextView adviceTv, @NonNull TextView editLabel, @NonNull ImageView iconMedia,
      @NonNull TextView mediaCount, @NonNull TextView position, @NonNull RelativeLayout rlAdvice,
      @NonNull RelativeLayout rlOptions, @NonNull RecyclerView rvImages,
      @NonNull RecyclerView rvOptions, @NonNull TextView tipsItem, @NonNull TextView title,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.actualValue = actualValue;
    this.adviceTv = adviceTv;
    this.editLabel = editLabel;
    this.iconMedia = iconMedia;
    this.mediaCount = mediaCount;
    this.position = position;
    this.rlAdvice = rlAdvice;
    this.rlOptions = rlOptions;
    this.rvImages = rvImages;
    this.rvOptions = rvOptions;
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
  public static ViewInspectValueBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to resolve the root's layout attributes against, so
    // they go unused and the container the caller later adds it to decides the layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInspectValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with the attach flag false lets the inflater build layout params for the root
    // without adding the view; attaching is done by hand below. A true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.view_inspect_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInspectValueBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Each null lookup breaks out of this labeled block; only a run where every view is found
    // reaches the return inside it.
    missingId: {
      id = R.id.actualValue;
      EditText actualValue = ViewBindings.findChildViewById(rootView, id);
      if (actualValue == null) {
        break missingId;
      }

      id = R.id.adviceTv;
      TextView adviceTv = ViewBindings.findChildViewById(rootView, id);
      if (adviceTv == null) {
        break missingId;
      }

      id = R.id.edit_label;
      TextView editLabel = ViewBindings.findChildViewById(rootView, id);
      if (editLabel == null) {
        break missingId;
      }

      id = R.id.iconMedia;
      ImageView iconMedia = ViewBindings.findChildViewById(rootView, id);
      if (iconMedia == null) {
        break missingId;
      }

      id = R.id.mediaCount;
      TextView mediaCount = ViewBindings.findChildViewById(rootView, id);
      if (mediaCount == null) {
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

      id = R.id.rlOptions;
      RelativeLayout rlOptions = ViewBindings.findChildViewById(rootView, id);
      if (rlOptions == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.tipsItem;
      TextView tipsItem = ViewBindings.findChildViewById(rootView, id);
      if (tipsItem == null) {
        break missingId;
      }

      // This id comes from the androidx.media library's R class, not from this module's R.
      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view passed in is not a LinearLayout.
      return new ViewInspectValueBinding((LinearLayout) rootView, actualValue, adviceTv, editLabel,
          iconMedia, mediaCount, position, rlAdvice, rlOptions, rvImages, rvOptions, tipsItem,
          title, tvState);
    }
    // getResourceName gives the full package:type/name form, so a missing tv_state yields a
    // message ending in id/tv_state after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
