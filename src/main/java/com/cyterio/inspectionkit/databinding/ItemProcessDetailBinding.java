/*
 * Binds the item_process_detail layout: a LinearLayout root with seventeen required children, made
 * up of plain views, text views, a nested LinearLayout and two RecyclerViews. inflate creates the
 * tree, and bind resolves every child in one pass, so each public field is non-null once
 * construction succeeds. If any child is absent, bind throws a NullPointerException naming the
 * first absent ID instead of returning a partly filled binding.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemProcessDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View circle;

  @NonNull
  public final TextView copyBtn;

  @NonNull
  public final TextView copyBtn2;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineLeft;

  @NonNull
  public final View lineTop;

  /**
   * Nested LinearLayout found by the ll_sub_item ID. Like the other fields it is a descendant of
   * the root, not the root itself.
   */
  @NonNull
  public final LinearLayout llSubItem;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final RecyclerView rvSubImage;

  @NonNull
  public final View subCircle;

  @NonNull
  public final View subLineBottom;

  @NonNull
  public final View subLineTop;

  @NonNull
  public final TextView subName;

  @NonNull
  public final TextView subTime;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeName;

  /**
   * Takes the root plus every child in the same order bind looks them up. Being private, it can
   * only be reached through bind.
   */
  private ItemProcessDetailBinding(@NonNull LinearLayout rootView, @NonNull View circle,
      @NonNull TextView copyBtn, @NonNull TextView copyBtn2, @NonNull View lineBottom,
      @NonNull View lineLeft, @NonNull View lineTop, @NonNull LinearLayout llSubItem,
      @NonNull TextView name, @NonNull RecyclerView rvImage, @NonNull RecyclerView rvSubImage,
      @NonNull View subCircle, @NonNull View subLineBottom, @NonNull View subLineTop,
      @NonNull TextView subName, @NonNull TextView subTime, @NonNull TextView time,
      @NonNull TextView timeName) {
    this.rootView = rootView;
    this.circle = circle;
    this.copyBtn = copyBtn;
    this.copyBtn2 = copyBtn2;
    this.lineBottom = lineBottom;
    this.lineLeft = lineLeft;
    this.lineTop = lineTop;
    this.llSubItem = llSubItem;
    this.name = name;
    this.rvImage = rvImage;
    this.rvSubImage = rvSubImage;
    this.subCircle = subCircle;
    this.subLineBottom = subLineBottom;
    this.subLineTop = subLineTop;
    this.subName = subName;
    this.subTime = subTime;
    this.time = time;
    this.timeName = timeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProcessDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProcessDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only shapes the root's layout params. The view is added to parent by the
    // check below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_process_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProcessDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before searching, so a break leaves the failed ID there. For
    // example, with copyBtn2 and time both absent, the search stops at copyBtn2, the third lookup,
    // and later IDs are never checked.
    missingId: {
      id = R.id.circle;
      View circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.copyBtn;
      TextView copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.copyBtn2;
      TextView copyBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn2 == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineLeft;
      View lineLeft = ViewBindings.findChildViewById(rootView, id);
      if (lineLeft == null) {
        break missingId;
      }

      id = R.id.lineTop;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      // The expected type comes from the variable, so a view with this ID that is not a
      // LinearLayout fails here with ClassCastException rather than the missing-ID exception.
      id = R.id.ll_sub_item;
      LinearLayout llSubItem = ViewBindings.findChildViewById(rootView, id);
      if (llSubItem == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // rvImage and rvSubImage are fetched under their own IDs. Only their presence is checked; no
      // adapter or layout manager is set here.
      id = R.id.rvImage;
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.rvSubImage;
      RecyclerView rvSubImage = ViewBindings.findChildViewById(rootView, id);
      if (rvSubImage == null) {
        break missingId;
      }

      id = R.id.subCircle;
      View subCircle = ViewBindings.findChildViewById(rootView, id);
      if (subCircle == null) {
        break missingId;
      }

      id = R.id.subLineBottom;
      View subLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (subLineBottom == null) {
        break missingId;
      }

      id = R.id.subLineTop;
      View subLineTop = ViewBindings.findChildViewById(rootView, id);
      if (subLineTop == null) {
        break missingId;
      }

      id = R.id.subName;
      TextView subName = ViewBindings.findChildViewById(rootView, id);
      if (subName == null) {
        break missingId;
      }

      id = R.id.subTime;
      TextView subTime = ViewBindings.findChildViewById(rootView, id);
      if (subTime == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_name;
      TextView timeName = ViewBindings.findChildViewById(rootView, id);
      if (timeName == null) {
        break missingId;
      }

      // The root cast is the last check, so a root that is not a LinearLayout passes every lookup
      // and then fails here with ClassCastException.
      return new ItemProcessDetailBinding((LinearLayout) rootView, circle, copyBtn, copyBtn2,
          lineBottom, lineLeft, lineTop, llSubItem, name, rvImage, rvSubImage, subCircle,
          subLineBottom, subLineTop, subName, subTime, time, timeName);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message
    // identifies the missing child by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
