/*
 * Holds typed references to the subscription layout's views: the root LinearLayout, the manage
 * subscriptions button, the yearly purchase button and the toolbar. inflate loads the layout and
 * passes its root to bind, which finds the three children by id in a fixed order. The first one
 * missing ends the lookups and raises a NullPointerException naming it, so a layout change that
 * drops or renames one of these ids fails when the layout is inflated.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brararix.diaryprivate.R;

/**
 * Binds the subscription layout, rooted in a LinearLayout, with its toolbar, the manage
 * subscriptions button and the yearly buy button.
 */
public final class ActivityPremiumSubscriptionMultiNeuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton managesubsbutton;

  @NonNull
  public final MaterialButton premiumbuttonyearly;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPremiumSubscriptionMultiNeuBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton managesubsbutton, @NonNull MaterialButton premiumbuttonyearly,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.managesubsbutton = managesubsbutton;
    this.premiumbuttonyearly = premiumbuttonyearly;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiNeuBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiNeuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root afterwards lets the parent size it with its layout params;
    // with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.activity_premium_subscription_multi_neu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiNeuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in order, the two buttons and then the toolbar; a break leaves id at the first
    // one that failed and skips the rest.
    missingId: {
      id = R.id.managesubsbutton;
      MaterialButton managesubsbutton = ViewBindings.findChildViewById(rootView, id);
      if (managesubsbutton == null) {
        break missingId;
      }

      id = R.id.premiumbuttonyearly;
      MaterialButton premiumbuttonyearly = ViewBindings.findChildViewById(rootView, id);
      if (premiumbuttonyearly == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must be a LinearLayout for the cast
      // to hold.
      return new ActivityPremiumSubscriptionMultiNeuBinding((LinearLayout) rootView,
          managesubsbutton, premiumbuttonyearly, toolbar);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
