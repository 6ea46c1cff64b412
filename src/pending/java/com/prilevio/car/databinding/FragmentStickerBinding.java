/*
 * Binds the fragment_sticker layout into one object with a final field per view: the
 * RelativeLayout root plus image buttons, text labels, layout containers and a StickerView. Both
 * inflate overloads create the view tree and hand it to bind. bind looks up every child by id in a
 * fixed order. It either returns a fully populated binding or throws, naming the first id it could
 * not find. The root is exposed twice, through getRoot and through the parent field.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;
import com.prilevio.car.view.sticker.StickerView;

public final class FragmentStickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addArrow;

  @NonNull
  public final ImageView addCircle;

  @NonNull
  public final ImageView addRect;

  @NonNull
  public final ImageView addText;

  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final ImageView carLogo;

  @NonNull
  public final ImageView confirmBtn;

  /**
   * Typed only as View, so bind accepts whatever view type carries this id, with no cast.
   */
  @NonNull
  public final View editLayout;

  @NonNull
  public final LinearLayout labels;

  @NonNull
  public final LinearLayout llIcon;

  @NonNull
  public final ImageView mainPic;

  /**
   * The same object as rootView, not a looked-up child.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView plateNo;

  @NonNull
  public final ImageView reTakePhoto;

  @NonNull
  public final LinearLayout rlMark;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TextView store;

  @NonNull
  public final TextView techanName;

  @NonNull
  public final TextView time;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentStickerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addArrow,
      @NonNull ImageView addCircle, @NonNull ImageView addRect, @NonNull ImageView addText,
      @NonNull ImageView cancelBtn, @NonNull ImageView carLogo, @NonNull ImageView confirmBtn,
      @NonNull View editLayout, @NonNull LinearLayout labels, @NonNull LinearLayout llIcon,
      @NonNull ImageView mainPic, @NonNull RelativeLayout parent, @NonNull TextView plateNo,
      @NonNull ImageView reTakePhoto, @NonNull LinearLayout rlMark, @NonNull TextView siteName,
      @NonNull StickerView stickerView, @NonNull TextView store, @NonNull TextView techanName,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.addArrow = addArrow;
    this.addCircle = addCircle;
    this.addRect = addRect;
    this.addText = addText;
    this.cancelBtn = cancelBtn;
    this.carLogo = carLogo;
    this.confirmBtn = confirmBtn;
    this.editLayout = editLayout;
    this.labels = labels;
    this.llIcon = llIcon;
    this.mainPic = mainPic;
    this.parent = parent;
    this.plateNo = plateNo;
    this.reTakePhoto = reTakePhoto;
    this.rlMark = rlMark;
    this.siteName = siteName;
    this.stickerView = stickerView;
    this.store = store;
    this.techanName = techanName;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params without attaching; parent must be
    // non-null when attachToParent is true, else addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this labeled block to the throw below, and id then still holds
    // the missing view's id. For example, if addArrow through confirmBtn are found but editLayout
    // is not, the message names editLayout's resource, and no later lookups run.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.addArrow;
      ImageView addArrow = (ImageView) rootView.findViewById(id);
      if (addArrow == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.addCircle;
      ImageView addCircle = (ImageView) rootView.findViewById(id);
      if (addCircle == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.addRect;
      ImageView addRect = (ImageView) rootView.findViewById(id);
      if (addRect == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.addText;
      ImageView addText = (ImageView) rootView.findViewById(id);
      if (addText == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      ImageView cancelBtn = (ImageView) rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carLogo;
      ImageView carLogo = (ImageView) rootView.findViewById(id);
      if (carLogo == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      ImageView confirmBtn = (ImageView) rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.editLayout;
      // No cast, matching editLayout's plain View type.
      View editLayout = rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.labels;
      LinearLayout labels = (LinearLayout) rootView.findViewById(id);
      if (labels == null) {
        break missingId;
      }

      id = R.id.llIcon;
      LinearLayout llIcon = (LinearLayout) rootView.findViewById(id);
      if (llIcon == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.main_pic;
      ImageView mainPic = (ImageView) rootView.findViewById(id);
      if (mainPic == null) {
        break missingId;
      }

      // Taken from the root itself, so this step cannot send control to the missing-view error.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = com.cyterio.inspectionkit.R.id.plateNo;
      TextView plateNo = (TextView) rootView.findViewById(id);
      if (plateNo == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.reTakePhoto;
      ImageView reTakePhoto = (ImageView) rootView.findViewById(id);
      if (reTakePhoto == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rl_mark;
      LinearLayout rlMark = (LinearLayout) rootView.findViewById(id);
      if (rlMark == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = (TextView) rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.stickerView;
      StickerView stickerView = (StickerView) rootView.findViewById(id);
      if (stickerView == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.store;
      TextView store = (TextView) rootView.findViewById(id);
      if (store == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.techanName;
      TextView techanName = (TextView) rootView.findViewById(id);
      if (techanName == null) {
        break missingId;
      }

      // Unlike the other lookups, this id constant comes from androidx.media's R class; only its
      // int value matters to findViewById.
      id = androidx.media.R.id.time;
      TextView time = (TextView) rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // Many arguments share the ImageView or TextView type, so they must follow the constructor's
      // parameter order exactly. Swapping two of them would still compile but bind the wrong
      // views. The cast requires a RelativeLayout root.
      return new FragmentStickerBinding((RelativeLayout) rootView, addArrow, addCircle, addRect,
          addText, cancelBtn, carLogo, confirmBtn, editLayout, labels, llIcon, mainPic, parent,
          plateNo, reTakePhoto, rlMark, siteName, stickerView, store, techanName, time);
    }
    // getResourceName turns the int id back into its full resource name for the message. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
