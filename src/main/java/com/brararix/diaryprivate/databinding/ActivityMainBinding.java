/*
 * Binds the activity_main layout, in which a drawer layout, a navigation view and a view with ID
 * appbarmain sit under a FrameLayout root. inflate builds the tree and passes its root to bind.
 * bind finds each of the three views below that root and turns the appbarmain view into a nested
 * AppBarMainBinding. It builds the binding only when all three views are found.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.brararix.diaryprivate.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the result of AppBarMainBinding.bind for the appbarmain view, not the view itself.
   */
  @NonNull
  public final AppBarMainBinding appbarmain;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull AppBarMainBinding appbarmain,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.appbarmain = appbarmain;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view leaves the block and is reported by its resource ID.
    int id;
    missingId: {
      id = R.id.appbarmain;
      View appbarmain = ViewBindings.findChildViewById(rootView, id);
      if (appbarmain == null) {
        break missingId;
      }
      // The nested bind runs before drawer_layout and nav_view are looked up, so anything it
      // throws surfaces before those two are checked.
      AppBarMainBinding binding_appbarmain = AppBarMainBinding.bind(appbarmain);

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast. The drawer and the navigation view are found
      // below the root and are never taken as the root itself.
      return new ActivityMainBinding((FrameLayout) rootView, binding_appbarmain, drawerLayout,
          navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
