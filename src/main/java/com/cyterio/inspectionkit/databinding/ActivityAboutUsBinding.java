/*
 * Inflates or binds the about-us layout and keeps typed references to its LinearLayout root and
 * ten child views. Both inflate overloads end in bind, which looks each id up in a fixed order and
 * builds the binding only when all ten are found. Otherwise it throws, naming the first id it
 * could not find. Every field is final, so the binding reflects the view tree as it was at bind
 * time.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * Binding for activity_about_us: app icon, agent name, versions, service phone and the rows to feedback and the legal pages.
 */
public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * Set only through bind, which casts the view it was given, so a root of another type fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agentName;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView callBtn;

  @NonNull
  public final TextView feedBackBtn;

  @NonNull
  public final TextView personForm;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView privateRule;

  @NonNull
  public final TextView sdkForm;

  @NonNull
  public final TextView siteVersionName;

  @NonNull
  public final TextView versionName;

  private ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull TextView agentName, @NonNull ImageView appIcon, @NonNull TextView callBtn, @NonNull TextView feedBackBtn, @NonNull TextView personForm, @NonNull TextView phone, @NonNull TextView privateRule, @NonNull TextView sdkForm, @NonNull TextView siteVersionName, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.agentName = agentName;
    this.appIcon = appIcon;
    this.callBtn = callBtn;
    this.feedBackBtn = feedBackBtn;
    this.personForm = personForm;
    this.phone = phone;
    this.privateRule = privateRule;
    this.sdkForm = sdkForm;
    this.siteVersionName = siteVersionName;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the XML root are not applied until a caller adds the
    // view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is false, so the parent only supplies layout params.
    // Attaching happens below, so attachToParent true with a null parent throws on addView before
    // bind runs.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id holding the first missing view. For
    // example, if callBtn is absent, agentName and appIcon pass and control leaves the block with
    // id equal to R.id.callBtn.
    missingId: {
      id = R.id.agentName;
      TextView agentName = ViewBindings.findChildViewById(rootView, id);
      if (agentName == null) {
        break missingId;
      }

      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.callBtn;
      TextView callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.feedBackBtn;
      TextView feedBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedBackBtn == null) {
        break missingId;
      }

      id = R.id.personForm;
      TextView personForm = ViewBindings.findChildViewById(rootView, id);
      if (personForm == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.privateRule;
      TextView privateRule = ViewBindings.findChildViewById(rootView, id);
      if (privateRule == null) {
        break missingId;
      }

      id = R.id.sdkForm;
      TextView sdkForm = ViewBindings.findChildViewById(rootView, id);
      if (sdkForm == null) {
        break missingId;
      }

      id = R.id.siteVersionName;
      TextView siteVersionName = ViewBindings.findChildViewById(rootView, id);
      if (siteVersionName == null) {
        break missingId;
      }

      id = R.id.versionName;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new ActivityAboutUsBinding((LinearLayout) rootView, agentName, appIcon, callBtn, feedBackBtn, personForm, phone, privateRule, sdkForm, siteVersionName, versionName);
    }
    // Turns the numeric id into its resource name for the message; the error surfaces as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
