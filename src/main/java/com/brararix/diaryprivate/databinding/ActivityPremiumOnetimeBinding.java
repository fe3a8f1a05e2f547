/*
 * Binds the activity_premium_onetime layout to the same four views, under the same IDs and types,
 * as ActivityPremiumBinding; only the inflated layout and the class differ. inflate builds the
 * tree and hands its root to bind. bind looks up buttomlayout, premiumbutton, priceinfo and
 * rating_bar in that order. It builds the binding only when all four are present under a
 * RelativeLayout root.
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

public final class ActivityPremiumOnetimeBinding implements ViewBinding {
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

  private ActivityPremiumOnetimeBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityPremiumOnetimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumOnetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params derived from parent.
    // Attachment is left to the addView call, the only place where parent must be non-null.
    View root = inflater.inflate(R.layout.activity_premium_onetime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumOnetimeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block and is reported by its resource ID.
    int id;
    missingId: {
      id = R.id.buttomlayout;
      LinearLayout buttomlayout = ViewBindings.findChildViewById(rootView, id);
      if (buttomlayout == null) {
        break missingId;
      }

      // MaterialButton is fixed by the declaration below. A plain Button under premiumbutton would
      // throw ClassCastException there rather than break out of the block.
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

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // This line is reached only after all four lookups succeed. The cast then requires the
      // inflated root to be a RelativeLayout.
      return new ActivityPremiumOnetimeBinding((RelativeLayout) rootView, buttomlayout,
          premiumbutton, priceinfo, ratingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
