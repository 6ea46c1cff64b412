/*
 * Binds the photo-crop screen layout, whose root RelativeLayout contains the crop view and its
 * frame, a toolbar with a title, a controls wrapper, a logo image, an icon container, and close
 * and confirm buttons. bind searches for each id in turn under the root and stops at the first one
 * not found. Only when all nine lookups succeed does it build the binding, with the root also
 * serving as the ucropPhotobox field. Both inflate overloads go through bind, so the same checks
 * run for freshly inflated and existing views.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yalantis.ucrop.view.UCropView;
import com.cyterio.inspectionkit.R;

public final class UcropActivityPhotoboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageView confirmBtn;

  @NonNull
  public final FrameLayout controlsWrapper;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final RelativeLayout llIcon;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final UCropView ucrop;

  @NonNull
  public final FrameLayout ucropFrame;

  @NonNull
  public final RelativeLayout ucropPhotobox;

  private UcropActivityPhotoboxBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeBtn, @NonNull ImageView confirmBtn,
      @NonNull FrameLayout controlsWrapper, @NonNull ImageView imageViewLogo,
      @NonNull RelativeLayout llIcon, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull UCropView ucrop, @NonNull FrameLayout ucropFrame,
      @NonNull RelativeLayout ucropPhotobox) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.confirmBtn = confirmBtn;
    this.controlsWrapper = controlsWrapper;
    this.imageViewLogo = imageViewLogo;
    this.llIcon = llIcon;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.ucrop = ucrop;
    this.ucropFrame = ucropFrame;
    this.ucropPhotobox = ucropPhotobox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcropActivityPhotoboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcropActivityPhotoboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so any parent only shapes the layout params. Attaching is the separate
    // addView step, so attachToParent=true with a null parent fails there.
    View root = inflater.inflate(R.layout.ucrop_activity_photobox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcropActivityPhotoboxBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it names the view that was
    // missing. The lookups run in this fixed order, so when several views are missing only the
    // first one in this order is reported.
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      ImageView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.controls_wrapper;
      FrameLayout controlsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (controlsWrapper == null) {
        break missingId;
      }

      id = R.id.image_view_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.llIcon;
      RelativeLayout llIcon = ViewBindings.findChildViewById(rootView, id);
      if (llIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.ucrop;
      // The lookup only checks that a view with this id exists under the root. The assignment to a
      // UCropView variable assumes its type matches and throws ClassCastException if it does not.
      UCropView ucrop = ViewBindings.findChildViewById(rootView, id);
      if (ucrop == null) {
        break missingId;
      }

      id = R.id.ucrop_frame;
      FrameLayout ucropFrame = ViewBindings.findChildViewById(rootView, id);
      if (ucropFrame == null) {
        break missingId;
      }

      // There is no lookup for ucropPhotobox: the root itself is that view, so this cast throws
      // unless the root is a RelativeLayout.
      RelativeLayout ucropPhotobox = (RelativeLayout) rootView;

      return new UcropActivityPhotoboxBinding((RelativeLayout) rootView, closeBtn, confirmBtn,
          controlsWrapper, imageViewLogo, llIcon, toolbar, toolbarTitle, ucrop, ucropFrame,
          ucropPhotobox);
    }
    // Reached only through a break, so id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
