/*
 * Binds the activity_sticker layout: a RelativeLayout root holding icon buttons, text labels, a
 * main picture, nested layouts and a StickerView. inflate creates the view tree and passes it to
 * bind. bind looks up nineteen children by id, assigns the root itself to container, and builds an
 * instance only when every lookup has returned a view. The first missing id stops the lookups and
 * becomes the exception message.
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

public final class ActivityStickerBinding implements ViewBinding {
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
   * Same object as the root: bind casts rootView into this field instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * Declared as a plain View, so callers must cast it to reach any subclass methods.
   */
  @NonNull
  public final View editLayout;

  @NonNull
  public final LinearLayout labels;

  @NonNull
  public final LinearLayout llIcon;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView plateNo;

  @NonNull
  public final ImageView reTakePhoto;

  @NonNull
  public final LinearLayout rlMark;

  @NonNull
  public final TextView siteName;

  /**
   * findViewById's generic result is cast to StickerView on assignment in bind. A view with this
   * id but of another class makes bind throw ClassCastException.
   */
  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TextView store;

  @NonNull
  public final TextView techanName;

  @NonNull
  public final TextView time;

  /**
   * Called only from bind, once all nineteen lookups are non-null. The arguments must follow the
   * field order shown.
   */
  private ActivityStickerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addArrow,
      @NonNull ImageView addCircle, @NonNull ImageView addRect, @NonNull ImageView addText,
      @NonNull ImageView cancelBtn, @NonNull ImageView carLogo, @NonNull ImageView confirmBtn,
      @NonNull RelativeLayout container, @NonNull View editLayout, @NonNull LinearLayout labels,
      @NonNull LinearLayout llIcon, @NonNull ImageView mainPic, @NonNull TextView plateNo,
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
    this.container = container;
    this.editLayout = editLayout;
    this.labels = labels;
    this.llIcon = llIcon;
    this.mainPic = mainPic;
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
  public static ActivityStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root stays detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so its layout params apply, and the view is added by
    // hand only when attachToParent is set. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStickerBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets a break carry the failing id out of the block. For
    // example, if addArrow is present but addCircle is not, id holds the addCircle id and the
    // lookups after it never run.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.addArrow;
      ImageView addArrow = rootView.findViewById(com.cyterio.inspectionkit.R.id.addArrow);
      if (addArrow == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.addCircle;
      ImageView addCircle = rootView.findViewById(com.cyterio.inspectionkit.R.id.addCircle);
      if (addCircle == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.addRect;
      ImageView addRect = rootView.findViewById(com.cyterio.inspectionkit.R.id.addRect);
      if (addRect == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.addText;
      ImageView addText = rootView.findViewById(com.cyterio.inspectionkit.R.id.addText);
      if (addText == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      ImageView cancelBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.cancelBtn);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carLogo;
      ImageView carLogo = rootView.findViewById(com.cyterio.inspectionkit.R.id.carLogo);
      if (carLogo == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      ImageView confirmBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.confirmBtn);
      if (confirmBtn == null) {
        break missingId;
      }

      // A direct cast rather than a lookup. A root of another type throws ClassCastException here,
      // in the middle of the lookups, before editLayout is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = com.cyterio.inspectionkit.R.id.editLayout;
      View editLayout = rootView.findViewById(com.cyterio.inspectionkit.R.id.editLayout);
      if (editLayout == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.labels;
      LinearLayout labels = rootView.findViewById(com.cyterio.inspectionkit.R.id.labels);
      if (labels == null) {
        break missingId;
      }

      // llIcon is the only lookup here that uses com.prilevio.car.R. The time lookup below uses
      // androidx.media.R, and all others use com.cyterio.inspectionkit.R.
      id = R.id.llIcon;
      LinearLayout llIcon = rootView.findViewById(R.id.llIcon);
      if (llIcon == null) {
        break missingId;
      }

      // Resource and field names differ in places: main_pic is bound to mainPic and rl_mark to
      // rlMark. The layout entries must be found under the underscored names.
      id = com.cyterio.inspectionkit.R.id.main_pic;
      ImageView mainPic = rootView.findViewById(com.cyterio.inspectionkit.R.id.main_pic);
      if (mainPic == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.plateNo;
      TextView plateNo = rootView.findViewById(com.cyterio.inspectionkit.R.id.plateNo);
      if (plateNo == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.reTakePhoto;
      ImageView reTakePhoto = rootView.findViewById(com.cyterio.inspectionkit.R.id.reTakePhoto);
      if (reTakePhoto == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rl_mark;
      LinearLayout rlMark = rootView.findViewById(com.cyterio.inspectionkit.R.id.rl_mark);
      if (rlMark == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(com.cyterio.inspectionkit.R.id.siteName);
      if (siteName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.stickerView;
      StickerView stickerView = rootView.findViewById(com.cyterio.inspectionkit.R.id.stickerView);
      if (stickerView == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.store;
      TextView store = rootView.findViewById(com.cyterio.inspectionkit.R.id.store);
      if (store == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.techanName;
      TextView techanName = rootView.findViewById(com.cyterio.inspectionkit.R.id.techanName);
      if (techanName == null) {
        break missingId;
      }

      // Looked up with androidx.media's time id, so the layout's time view must carry that id for
      // bind to succeed.
      id = androidx.media.R.id.time;
      TextView time = rootView.findViewById(androidx.media.R.id.time);
      if (time == null) {
        break missingId;
      }

      return new ActivityStickerBinding((RelativeLayout) rootView, addArrow, addCircle, addRect,
          addText, cancelBtn, carLogo, confirmBtn, container, editLayout, labels, llIcon, mainPic,
          plateNo, reTakePhoto, rlMark, siteName, stickerView, store, techanName, time);
    }
    // Reached only after a break. getResourceName gives the full package:type/entry name of the
    // first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
