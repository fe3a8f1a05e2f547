/*
 * Binds the recordings list screen to typed fields: an app bar, a toolbar and a ListView under a
 * CoordinatorLayout root. The inflate overloads inflate the layout and pass it to bind. bind
 * checks each required child by id, builds the instance when all three exist, and otherwise throws
 * naming the first one missing.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brararix.diaryprivate.R;

public final class ActivityvoiceMyRecordingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ListView myRecordingsListview;

  @NonNull
  public final Toolbar toolbar;

  private ActivityvoiceMyRecordingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ListView myRecordingsListview,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.myRecordingsListview = myRecordingsListview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityvoiceMyRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityvoiceMyRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout; parent is used only for layout parameters.
    // attachToParent true adds the root afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activityvoice_my_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityvoiceMyRecordingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // appbar and toolbar are each found by id among the root's descendants. The toolbar can sit
      // inside the app bar and still be bound directly as its own field.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appbar == null) {
        id = R.id.appbar;
        break missingId;
      }

      ListView myRecordingsListview = ViewBindings.findChildViewById(rootView, R.id.my_recordings_listview);
      if (myRecordingsListview == null) {
        id = R.id.my_recordings_listview;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      return new ActivityvoiceMyRecordingBinding((CoordinatorLayout) rootView, appbar,
          myRecordingsListview, toolbar);
    }
    // Only a break reaches this point. id is the first of appbar, my_recordings_listview and
    // toolbar that was found missing, checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
