/*
 * Binds the main screen's app bar layout to typed fields. Under a CoordinatorLayout root it holds
 * an app bar, a toolbar, tabs, a ViewPager, an ad container, a floating action menu with camera,
 * gallery and text buttons and their row layouts, and a membrane view. Callers get an instance
 * from either inflate overload, both of which delegate to bind, or from bind on an existing tree.
 * bind checks all fourteen children by id in a fixed order and constructs the object only when
 * every one was found. Otherwise it throws a NullPointerException naming the first missing
 * resource.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.ui.FloatingActionMenu;

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FloatingActionButton camerabutton;

  /**
   * This field is a RelativeLayout despite its name. The FloatingActionMenu-typed view is
   * floatingActionMenuRootLayout, a separate id.
   */
  @NonNull
  public final RelativeLayout floatingActionMenu;

  @NonNull
  public final FloatingActionMenu floatingActionMenuRootLayout;

  @NonNull
  public final FloatingActionButton gallerybutton;

  /**
   * The membrane is bound as a plain View, so any view class placed at this id satisfies the
   * lookup and no cast can fail for it.
   */
  @NonNull
  public final View membrane;

  @NonNull
  public final LinearLayout photoLayout;

  @NonNull
  public final LinearLayout pictureLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final FloatingActionButton textbutton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull AppBarLayout appbar,
      @NonNull FloatingActionButton camerabutton, @NonNull RelativeLayout floatingActionMenu,
      @NonNull FloatingActionMenu floatingActionMenuRootLayout,
      @NonNull FloatingActionButton gallerybutton, @NonNull View membrane,
      @NonNull LinearLayout photoLayout, @NonNull LinearLayout pictureLayout,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout textLayout,
      @NonNull FloatingActionButton textbutton, @NonNull Toolbar toolbar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.appbar = appbar;
    this.camerabutton = camerabutton;
    this.floatingActionMenu = floatingActionMenu;
    this.floatingActionMenuRootLayout = floatingActionMenuRootLayout;
    this.gallerybutton = gallerybutton;
    this.membrane = membrane;
    this.photoLayout = photoLayout;
    this.pictureLayout = pictureLayout;
    this.tabLayout = tabLayout;
    this.textLayout = textLayout;
    this.textbutton = textbutton;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that parent only provides layout parameters.
    // attachToParent true then calls addView on parent, which therefore must be non-null.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // The fourteen lookups run from ad_view_container to viewPager, and the first null stops the
      // block. With both tabLayout and viewPager absent, for example, the exception names
      // tabLayout.
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, R.id.ad_view_container);
      if (adViewContainer == null) {
        id = R.id.ad_view_container;
        break missingId;
      }

      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appbar == null) {
        id = R.id.appbar;
        break missingId;
      }

      FloatingActionButton camerabutton = ViewBindings.findChildViewById(rootView, R.id.camerabutton);
      if (camerabutton == null) {
        id = R.id.camerabutton;
        break missingId;
      }

      RelativeLayout floatingActionMenu = ViewBindings.findChildViewById(rootView, R.id.floatingActionMenu);
      if (floatingActionMenu == null) {
        id = R.id.floatingActionMenu;
        break missingId;
      }

      // The lookup result is typed from the variable, so a view at this id must be a
      // FloatingActionMenu or subclass. Any other class passes the null check and fails when
      // assigned.
      FloatingActionMenu floatingActionMenuRootLayout = ViewBindings.findChildViewById(rootView, R.id.floatingActionMenuRootLayout);
      if (floatingActionMenuRootLayout == null) {
        id = R.id.floatingActionMenuRootLayout;
        break missingId;
      }

      FloatingActionButton gallerybutton = ViewBindings.findChildViewById(rootView, R.id.gallerybutton);
      if (gallerybutton == null) {
        id = R.id.gallerybutton;
        break missingId;
      }

      View membrane = ViewBindings.findChildViewById(rootView, R.id.membrane);
      if (membrane == null) {
        id = R.id.membrane;
        break missingId;
      }

      LinearLayout photoLayout = ViewBindings.findChildViewById(rootView, R.id.photoLayout);
      if (photoLayout == null) {
        id = R.id.photoLayout;
        break missingId;
      }

      LinearLayout pictureLayout = ViewBindings.findChildViewById(rootView, R.id.pictureLayout);
      if (pictureLayout == null) {
        id = R.id.pictureLayout;
        break missingId;
      }

      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
      if (tabLayout == null) {
        id = R.id.tabLayout;
        break missingId;
      }

      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, R.id.textLayout);
      if (textLayout == null) {
        id = R.id.textLayout;
        break missingId;
      }

      FloatingActionButton textbutton = ViewBindings.findChildViewById(rootView, R.id.textbutton);
      if (textbutton == null) {
        id = R.id.textbutton;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        id = R.id.viewPager;
        break missingId;
      }

      // This is reached only when every lookup returned non-null, so all fourteen @NonNull fields
      // hold real views. The root is cast to CoordinatorLayout, which must match the layout's top
      // element.
      return new AppBarMainBinding((CoordinatorLayout) rootView, adViewContainer, appbar,
          camerabutton, floatingActionMenu, floatingActionMenuRootLayout, gallerybutton, membrane,
          photoLayout, pictureLayout, tabLayout, textLayout, textbutton, toolbar, viewPager);
    }
    // The name comes from the id recorded at the break. It names only the first missing view, so
    // several absent views are revealed one run at a time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
