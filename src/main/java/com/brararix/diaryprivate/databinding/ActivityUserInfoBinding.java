/*
 * Binds the user info screen, a LinearLayout holding an icon, a user name text, a logout button
 * and a toolbar, to typed fields. Both inflate overloads inflate the layout and pass the root to
 * bind. bind finds each child by id and builds the object only when all four are present;
 * otherwise it throws naming the first one missing.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button logout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView userName;

  private ActivityUserInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull Button logout, @NonNull Toolbar toolbar, @NonNull TextView userName) {
    this.rootView = rootView;
    this.icon = icon;
    this.logout = logout;
    this.toolbar = toolbar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that parent serves only for layout parameters.
    // Attaching is a separate step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // The lookups run in a fixed order: icon, logout, toolbar, userName. The first null ends the
      // block, so if both logout and userName are absent, only logout is named.
      ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        id = R.id.icon;
        break missingId;
      }

      Button logout = ViewBindings.findChildViewById(rootView, R.id.logout);
      if (logout == null) {
        id = R.id.logout;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      TextView userName = ViewBindings.findChildViewById(rootView, R.id.userName);
      if (userName == null) {
        id = R.id.userName;
        break missingId;
      }

      // The root is cast to LinearLayout. A tree whose top view is any other type ends in a
      // ClassCastException here, not in the missing-view message.
      return new ActivityUserInfoBinding((LinearLayout) rootView, icon, logout, toolbar, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
