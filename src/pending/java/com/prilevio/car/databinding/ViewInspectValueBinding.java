/*
 * Binds the view_inspect_value layout: a LinearLayout root with fourteen children, among them an
 * EditText, an ImageView, two RelativeLayouts, two RecyclerViews and eight TextViews, each kept as
 * a final field. bind looks them up by id in field order and stops at the first null, turning that
 * id into its resource name for the exception. The root is cast and the binding built only if all
 * fourteen are found. The inflate overloads inflate the layout detached, attach it if asked, and
 * then run the same bind, so any missing view fails at inflation.
 */
package com.prilevio.car.databinding;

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

import com.prilevio.car.R;

public final class ViewInspectValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText actualValue;

  @NonNull
  public final TextView adviceTv;

  @NonNull
  public final ImageView iconMedia;

  @NonNull
  public final TextView iconRemark;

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

  @NonNull
  public final TextView tvUnit;

  private ViewInspectValueBinding(@NonNull LinearLayout rootView, @NonNull EditText actualValue,
      @NonNull TextView adviceTv, @NonNull ImageView iconMedia, @NonNull TextView iconRemark,
      @NonNull TextView mediaCount, @NonNull TextView position, @NonNull RelativeLayout rlAdvice,
      @NonNull RelativeLayout rlOptions, @NonNull RecyclerView rvImages,
      @NonNull RecyclerView rvOptions, @NonNull TextView tipsItem, @NonNull TextView title,
      @NonNull TextView tvState, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.actualValue = actualValue;
    this.adviceTv = adviceTv;
    this.iconMedia = iconMedia;
    this.iconRemark = iconRemark;
    this.mediaCount = mediaCount;
    this.position = position;
    this.rlAdvice = rlAdvice;
    this.rlOptions = rlOptions;
    this.rvImages = rvImages;
    this.rvOptions = rvOptions;
    this.tipsItem = tipsItem;
    this.title = title;
    this.tvState = tvState;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInspectValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInspectValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the returned view is the LinearLayout
    // root; the parent, if any, only lends layout params.
    View root = inflater.inflate(R.layout.view_inspect_value, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInspectValueBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.actualValue;
      // findViewById's generic result is cast to EditText on assignment, so a view of another type
      // under this id throws ClassCastException rather than the missing-view error.
      EditText actualValue = rootView.findViewById(R.id.actualValue);
      if (actualValue == null) {
        break missingId;
      }

      id = R.id.adviceTv;
      TextView adviceTv = rootView.findViewById(R.id.adviceTv);
      if (adviceTv == null) {
        break missingId;
      }

      id = R.id.iconMedia;
      ImageView iconMedia = rootView.findViewById(R.id.iconMedia);
      if (iconMedia == null) {
        break missingId;
      }

      // This id and those for rvImages and tvState come from a different package's R class than
      // the rest; the layout has to use those ids.
      id = com.cyterio.inspectionkit.R.id.iconRemark;
      TextView iconRemark = rootView.findViewById(com.cyterio.inspectionkit.R.id.iconRemark);
      if (iconRemark == null) {
        break missingId;
      }

      id = R.id.mediaCount;
      TextView mediaCount = rootView.findViewById(R.id.mediaCount);
      if (mediaCount == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = rootView.findViewById(R.id.position);
      if (position == null) {
        break missingId;
      }

      // The id name differs from the field name: rl_Advice is bound to rlAdvice.
      id = R.id.rl_Advice;
      RelativeLayout rlAdvice = rootView.findViewById(R.id.rl_Advice);
      if (rlAdvice == null) {
        break missingId;
      }

      id = R.id.rlOptions;
      RelativeLayout rlOptions = rootView.findViewById(R.id.rlOptions);
      if (rlOptions == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvImages;
      RecyclerView rvImages = rootView.findViewById(com.cyterio.inspectionkit.R.id.rvImages);
      if (rvImages == null) {
        break missingId;
      }

      // If rvImages is found but this lookup fails, id holds R.id.rvOptions and the exception
      // names only rvOptions; tipsItem and the views after it are never searched.
      id = R.id.rvOptions;
      RecyclerView rvOptions = rootView.findViewById(R.id.rvOptions);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.tipsItem;
      TextView tipsItem = rootView.findViewById(R.id.tipsItem);
      if (tipsItem == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvState;
      TextView tvState = rootView.findViewById(com.cyterio.inspectionkit.R.id.tvState);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = rootView.findViewById(R.id.tvUnit);
      if (tvUnit == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout throws ClassCastException only
      // after all fourteen children are found.
      return new ViewInspectValueBinding((LinearLayout) rootView, actualValue, adviceTv, iconMedia,
          iconRemark, mediaCount, position, rlAdvice, rlOptions, rvImages, rvOptions, tipsItem,
          title, tvState, tvUnit);
    }
    // This is reached only through a break, with id holding the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on failure, so callers never hold a partial set of found views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
