/*
 * Gives typed access to the seven text fields of one transaction row and to its LinearLayout root.
 * inflate creates the row from item_account_transaction and passes it to bind. bind looks up type,
 * category, typeFee, orderInfo, orderNo, createTime and balance in that order, and returns a
 * binding only when all seven exist. The fields are final, so one binding stays tied to one
 * inflated row.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * Binding for item_account_transaction: one row of the wallet's transaction list.
 */
public final class ItemAccountTransactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView typeFee;

  @NonNull
  public final TextView orderInfo;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView balance;

  private ItemAccountTransactionBinding(@NonNull LinearLayout rootView, @NonNull TextView type, @NonNull TextView category, @NonNull TextView typeFee, @NonNull TextView orderInfo, @NonNull TextView orderNo, @NonNull TextView createTime, @NonNull TextView balance) {
    this.rootView = rootView;
    this.type = type;
    this.category = category;
    this.typeFee = typeFee;
    this.orderInfo = orderInfo;
    this.orderNo = orderNo;
    this.createTime = createTime;
    this.balance = balance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, so the root's
    // layout_width and layout_height from the XML are not applied until something else supplies
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; attaching happens below, so attachToParent true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_account_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountTransactionBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and stop at the first missing id, which id then holds for the
    // error below; e.g. a row without orderNo fails on it and never looks up createTime or
    // balance.
    missingId: {
      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.typeFee;
      TextView typeFee = ViewBindings.findChildViewById(rootView, id);
      if (typeFee == null) {
        break missingId;
      }

      id = R.id.orderInfo;
      TextView orderInfo = ViewBindings.findChildViewById(rootView, id);
      if (orderInfo == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = ViewBindings.findChildViewById(rootView, id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.createTime;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if bind is given a view that is not a
      // LinearLayout.
      return new ItemAccountTransactionBinding((LinearLayout) rootView, type, category, typeFee, orderInfo, orderNo, createTime, balance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its resource name, so the message says which view
    // the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
