/*
 * Gives typed access to the purchase screen's views from content_purchasemain: an ad container, a
 * logo, info texts, a rating bar, and two MaterialButtons with their layouts. The inflate
 * overloads inflate the layout, optionally add it to a parent, and pass the root to bind. bind
 * resolves all ten children in a fixed order and constructs the holder only when every lookup
 * succeeds. A caller holding an instance can therefore use each public field without null checks.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brararix.diaryprivate.R;

public final class ContentPurchasemainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextView info;

  @NonNull
  public final LinearLayout infotext;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialButton monthlysubscription;

  @NonNull
  public final LinearLayout onetimepurchaselayout;

  @NonNull
  public final MaterialButton ontimepurchase;

  @NonNull
  public final TextView priceinfo;

  @NonNull
  public final RatingBar ratingBar;

  private ContentPurchasemainBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull LinearLayout buttonsLayout,
      @NonNull TextView info, @NonNull LinearLayout infotext, @NonNull ImageView logo,
      @NonNull MaterialButton monthlysubscription, @NonNull LinearLayout onetimepurchaselayout,
      @NonNull MaterialButton ontimepurchase, @NonNull TextView priceinfo,
      @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.buttonsLayout = buttonsLayout;
    this.info = info;
    this.infotext = infotext;
    this.logo = logo;
    this.monthlysubscription = monthlysubscription;
    this.onetimepurchaselayout = onetimepurchaselayout;
    this.ontimepurchase = ontimepurchase;
    this.priceinfo = priceinfo;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPurchasemainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPurchasemainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false lets the parent supply layout parameters without adding the view.
    // With attachToParent true the parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.content_purchasemain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPurchasemainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. Any null result breaks out of this
    // labelled block to the throw below instead of returning.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      // The order of these lookups decides which ID is reported: if both info and logo are
      // missing, the message names info because it is checked first.
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.infotext;
      LinearLayout infotext = ViewBindings.findChildViewById(rootView, id);
      if (infotext == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.monthlysubscription;
      MaterialButton monthlysubscription = ViewBindings.findChildViewById(rootView, id);
      if (monthlysubscription == null) {
        break missingId;
      }

      id = R.id.onetimepurchaselayout;
      LinearLayout onetimepurchaselayout = ViewBindings.findChildViewById(rootView, id);
      if (onetimepurchaselayout == null) {
        break missingId;
      }

      // The ID is spelled ontimepurchase, unlike onetimepurchaselayout above.
      id = R.id.ontimepurchase;
      MaterialButton ontimepurchase = ViewBindings.findChildViewById(rootView, id);
      if (ontimepurchase == null) {
        break missingId;
      }

      id = R.id.priceinfo;
      TextView priceinfo = ViewBindings.findChildViewById(rootView, id);
      if (priceinfo == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found. A wrong-typed root
      // with a missing child therefore reports the missing ID rather than a ClassCastException.
      return new ContentPurchasemainBinding((RelativeLayout) rootView, adViewContainer,
          buttonsLayout, info, infotext, logo, monthlysubscription, onetimepurchaselayout,
          ontimepurchase, priceinfo, ratingBar);
    }
    // getResourceName gives the full package:type/entry name of the failed ID, which is joined to
    // the fixed prefix for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
