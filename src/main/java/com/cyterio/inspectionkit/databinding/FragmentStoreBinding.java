/*
 * Gives typed, non-null access to the ten child views of the fragment_store layout. Both inflate
 * overloads end in bind, which looks up each required child by ID in a fixed order and builds the
 * binding only when every one is present. The first missing ID stops the search and is reported by
 * resource name in a NullPointerException. The root must be a LinearLayout, because bind casts it
 * to one and getRoot returns it as one.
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

@SuppressWarnings("unused")
public final class FragmentStoreBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView chargePerson;

  @NonNull
  public final TextView chargePersonNum;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView memberCount;

  @NonNull
  public final TextView orgName;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView version;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentStoreBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull TextView chargePerson, @NonNull TextView chargePersonNum,
      @NonNull TextView createTime, @NonNull TextView endTime, @NonNull ImageView mainPic,
      @NonNull TextView memberCount, @NonNull TextView orgName, @NonNull TextView storeName,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.address = address;
    this.chargePerson = chargePerson;
    this.chargePersonNum = chargePersonNum;
    this.createTime = createTime;
    this.endTime = endTime;
    this.mainPic = mainPic;
    this.memberCount = memberCount;
    this.orgName = orgName;
    this.storeName = storeName;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes get no parent-built params and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflate with true would return
    // the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails and the block is left, id still holds
    // the ID that was missing.
    int id;
    missingId: {
      id = R.id.address;
      // findChildViewById searches the descendants of rootView and returns null, rather than
      // throwing, when no view has the ID.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.chargePerson;
      TextView chargePerson = ViewBindings.findChildViewById(rootView, id);
      if (chargePerson == null) {
        break missingId;
      }

      id = R.id.chargePersonNum;
      TextView chargePersonNum = ViewBindings.findChildViewById(rootView, id);
      if (chargePersonNum == null) {
        break missingId;
      }

      id = R.id.createTime;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.mainPic;
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.memberCount;
      TextView memberCount = ViewBindings.findChildViewById(rootView, id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.orgName;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      id = R.id.storeName;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Reached only after all ten lookups have succeeded. The cast throws a ClassCastException if
      // the root is not a LinearLayout.
      return new FragmentStoreBinding((LinearLayout) rootView, address, chargePerson,
          chargePersonNum, createTime, endTime, mainPic, memberCount, orgName, storeName,
          version);
    }
    // Example: if R.id.endTime is absent, the four earlier lookups pass and the fifth breaks out
    // with id set to R.id.endTime. The message then ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
