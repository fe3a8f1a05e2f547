/*
 * Holds typed references to the setting layout's views: the root CoordinatorLayout, the change
 * button and the toolbar. bind looks up both children by id and throws a NullPointerException
 * naming the first one missing, so callers get either a complete binding or an exception.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

/**
 * Binds the password setting layout, rooted in a CoordinatorLayout, with its change button and
 * toolbar.
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button changepass;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySettingBinding(@NonNull CoordinatorLayout rootView, @NonNull Button changepass,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.changepass = changepass;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the addView below attaches it only when asked, and a parent is then
    // required.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup breaks out here with id set to the missing view's id, skipping the remaining
    // lookups.
    missingId: {
      id = R.id.changepass;
      Button changepass = ViewBindings.findChildViewById(rootView, id);
      if (changepass == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast holds only if the layout's top element is a CoordinatorLayout.
      return new ActivitySettingBinding((CoordinatorLayout) rootView, changepass, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
