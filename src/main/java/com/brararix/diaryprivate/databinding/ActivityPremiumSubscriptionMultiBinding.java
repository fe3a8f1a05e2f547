/*
 * Binds the activity_premium_subscription_multi layout. The layout holds three groups of views
 * named for monthly, threemonth(s) and yearly; each group has a CardView, a header LinearLayout, a
 * MaterialButton and a TextView. Alongside them are buttomlayout, maintext, premiumbutton,
 * priceinfo and a rating bar. inflate builds the tree and passes its root to bind. bind checks all
 * seventeen IDs in a fixed order and constructs the binding only if each is found with its
 * declared type under a RelativeLayout root.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brararix.diaryprivate.R;

public final class ActivityPremiumSubscriptionMultiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttomlayout;

  /**
   * The three CardViews are separate fields with no shared collection, and so are the header,
   * button and price groups below. Code that treats the three alike must name each one.
   */
  @NonNull
  public final CardView cardviewmonthly;

  @NonNull
  public final CardView cardviewthreemonths;

  @NonNull
  public final CardView cardviewyearly;

  /**
   * Names are not uniform: headerthreemonth and pricethreemonth end without the s that
   * cardviewthreemonths and premiumbuttonthreemonths have. The fields follow the layout IDs
   * exactly.
   */
  @NonNull
  public final LinearLayout headermonthly;

  @NonNull
  public final LinearLayout headerthreemonth;

  @NonNull
  public final LinearLayout headeryearly;

  @NonNull
  public final LinearLayout maintext;

  /**
   * premiumbutton exists alongside the three per-group buttons, and bind requires all four.
   */
  @NonNull
  public final MaterialButton premiumbutton;

  @NonNull
  public final MaterialButton premiumbuttonmonthly;

  @NonNull
  public final MaterialButton premiumbuttonthreemonths;

  @NonNull
  public final MaterialButton premiumbuttonyearly;

  @NonNull
  public final TextView priceinfo;

  @NonNull
  public final TextView pricemonthly;

  @NonNull
  public final TextView pricethreemonth;

  @NonNull
  public final TextView priceyearly;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded. The argument order matches the field order, and the call in bind must be kept in
   * step with it when views are added or removed.
   */
  private ActivityPremiumSubscriptionMultiBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttomlayout, @NonNull CardView cardviewmonthly,
      @NonNull CardView cardviewthreemonths, @NonNull CardView cardviewyearly,
      @NonNull LinearLayout headermonthly, @NonNull LinearLayout headerthreemonth,
      @NonNull LinearLayout headeryearly, @NonNull LinearLayout maintext,
      @NonNull MaterialButton premiumbutton, @NonNull MaterialButton premiumbuttonmonthly,
      @NonNull MaterialButton premiumbuttonthreemonths, @NonNull MaterialButton premiumbuttonyearly,
      @NonNull TextView priceinfo, @NonNull TextView pricemonthly, @NonNull TextView pricethreemonth,
      @NonNull TextView priceyearly, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.buttomlayout = buttomlayout;
    this.cardviewmonthly = cardviewmonthly;
    this.cardviewthreemonths = cardviewthreemonths;
    this.cardviewyearly = cardviewyearly;
    this.headermonthly = headermonthly;
    this.headerthreemonth = headerthreemonth;
    this.headeryearly = headeryearly;
    this.maintext = maintext;
    this.premiumbutton = premiumbutton;
    this.premiumbuttonmonthly = premiumbuttonmonthly;
    this.premiumbuttonthreemonths = premiumbuttonthreemonths;
    this.premiumbuttonyearly = premiumbuttonyearly;
    this.priceinfo = priceinfo;
    this.pricemonthly = pricemonthly;
    this.pricethreemonth = pricethreemonth;
    this.priceyearly = priceyearly;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here. Attachment is left to addView
    // below.
    View root = inflater.inflate(R.layout.activity_premium_subscription_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiBinding bind(@NonNull View rootView) {
    // A missing view leaves the block and is reported by its resource ID.
    int id;
    missingId: {
      // Lookups follow field order. With seventeen views, a layout missing several reports only
      // the earliest; for example, cardviewyearly is named even when priceyearly is gone too.
      id = R.id.buttomlayout;
      LinearLayout buttomlayout = ViewBindings.findChildViewById(rootView, id);
      if (buttomlayout == null) {
        break missingId;
      }

      id = R.id.cardviewmonthly;
      CardView cardviewmonthly = ViewBindings.findChildViewById(rootView, id);
      if (cardviewmonthly == null) {
        break missingId;
      }

      id = R.id.cardviewthreemonths;
      CardView cardviewthreemonths = ViewBindings.findChildViewById(rootView, id);
      if (cardviewthreemonths == null) {
        break missingId;
      }

      id = R.id.cardviewyearly;
      CardView cardviewyearly = ViewBindings.findChildViewById(rootView, id);
      if (cardviewyearly == null) {
        break missingId;
      }

      id = R.id.headermonthly;
      LinearLayout headermonthly = ViewBindings.findChildViewById(rootView, id);
      if (headermonthly == null) {
        break missingId;
      }

      id = R.id.headerthreemonth;
      LinearLayout headerthreemonth = ViewBindings.findChildViewById(rootView, id);
      if (headerthreemonth == null) {
        break missingId;
      }

      id = R.id.headeryearly;
      LinearLayout headeryearly = ViewBindings.findChildViewById(rootView, id);
      if (headeryearly == null) {
        break missingId;
      }

      id = R.id.maintext;
      LinearLayout maintext = ViewBindings.findChildViewById(rootView, id);
      if (maintext == null) {
        break missingId;
      }

      id = R.id.premiumbutton;
      MaterialButton premiumbutton = ViewBindings.findChildViewById(rootView, id);
      if (premiumbutton == null) {
        break missingId;
      }

      // Each per-group button is cast to MaterialButton by its declaration. A different class
      // under one of these IDs throws ClassCastException before the later IDs are tried.
      id = R.id.premiumbuttonmonthly;
      MaterialButton premiumbuttonmonthly = ViewBindings.findChildViewById(rootView, id);
      if (premiumbuttonmonthly == null) {
        break missingId;
      }

      id = R.id.premiumbuttonthreemonths;
      MaterialButton premiumbuttonthreemonths = ViewBindings.findChildViewById(rootView, id);
      if (premiumbuttonthreemonths == null) {
        break missingId;
      }

      id = R.id.premiumbuttonyearly;
      MaterialButton premiumbuttonyearly = ViewBindings.findChildViewById(rootView, id);
      if (premiumbuttonyearly == null) {
        break missingId;
      }

      id = R.id.priceinfo;
      TextView priceinfo = ViewBindings.findChildViewById(rootView, id);
      if (priceinfo == null) {
        break missingId;
      }

      id = R.id.pricemonthly;
      TextView pricemonthly = ViewBindings.findChildViewById(rootView, id);
      if (pricemonthly == null) {
        break missingId;
      }

      id = R.id.pricethreemonth;
      TextView pricethreemonth = ViewBindings.findChildViewById(rootView, id);
      if (pricethreemonth == null) {
        break missingId;
      }

      id = R.id.priceyearly;
      TextView priceyearly = ViewBindings.findChildViewById(rootView, id);
      if (priceyearly == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // This line is reached only when all seventeen views have been found, and the root cast is
      // the last check made.
      return new ActivityPremiumSubscriptionMultiBinding((RelativeLayout) rootView, buttomlayout,
          cardviewmonthly, cardviewthreemonths, cardviewyearly, headermonthly, headerthreemonth,
          headeryearly, maintext, premiumbutton, premiumbuttonmonthly, premiumbuttonthreemonths,
          premiumbuttonyearly, priceinfo, pricemonthly, pricethreemonth, priceyearly, ratingBar);
    }
    // The reported ID is the one stored in id when the block was left: the single missing view
    // that stopped the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
