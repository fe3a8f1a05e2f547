/*
 * Binds the activity_premium layout. inflate builds the tree from it and passes the root to bind,
 * which finds buttomlayout, premiumbutton, priceinfo and rating_bar by ID. bind does not check
 * which layout the tree came from. It requires only that these four IDs exist below a
 * RelativeLayout root with the declared types, so any tree meeting that condition binds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brararix.diaryprivate.R;

public final class ActivityPremiumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttomlayout;

  @NonNull
  public final MaterialButton premiumbutton;

  @NonNull
  public final TextView priceinfo;

  @NonNull
  public final RatingBar ratingBar;

  private ActivityPremiumBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttomlayout, @NonNull MaterialButton premiumbutton,
      @NonNull TextView priceinfo, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.buttomlayout = buttomlayout;
    this.premiumbutton = premiumbutton;
    this.priceinfo = priceinfo;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached by the inflater, so its layout params
    // come from parent. Attachment, when requested, is the addView call below, and that call needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumBinding bind(@NonNull View rootView) {
    // A missing view leaves the block and is reported by its resource ID.
    int id;
    missingId: {
      id = R.id.buttomlayout;
      LinearLayout buttomlayout = ViewBindings.findChildViewById(rootView, id);
      if (buttomlayout == null) {
        break missingId;
      }

      id = R.id.premiumbutton;
      MaterialButton premiumbutton = ViewBindings.findChildViewById(rootView, id);
      if (premiumbutton == null) {
        break missingId;
      }

      id = R.id.priceinfo;
      TextView priceinfo = ViewBindings.findChildViewById(rootView, id);
      if (priceinfo == null) {
        break missingId;
      }

      // Unlike the other three, this field's name differs from its ID, rating_bar. Search the
      // layout for the ID, not for the field name.
      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      return new ActivityPremiumBinding((RelativeLayout) rootView, buttomlayout, premiumbutton,
          priceinfo, ratingBar);
    }
    // At this point id is the first ID in the order above that was not found. For example, it is
    // R.id.priceinfo when priceinfo is absent, even if rating_bar is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
