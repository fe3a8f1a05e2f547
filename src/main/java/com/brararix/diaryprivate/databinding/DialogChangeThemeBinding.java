/*
 * Holds the views of the dialog_change_theme layout: a LinearLayout root with a GridView and a
 * title TextView. The inflate overloads inflate the layout and delegate to bind. bind finds both
 * children by ID and returns the holder, or throws an exception naming the first one it could not
 * find.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class DialogChangeThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView colorGridView;

  @NonNull
  public final TextView title;

  private DialogChangeThemeBinding(@NonNull LinearLayout rootView,
      @NonNull GridView colorGridView, @NonNull TextView title) {
    this.rootView = rootView;
    this.colorGridView = colorGridView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here. addView below attaches the view
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_change_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeThemeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.colorGridView;
      GridView colorGridView = ViewBindings.findChildViewById(rootView, id);
      if (colorGridView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both lookups succeeded at this point, and the cast requires the root to be a LinearLayout.
      return new DialogChangeThemeBinding((LinearLayout) rootView, colorGridView, title);
    }
    // Because colorGridView is checked first, a layout missing both children reports
    // colorGridView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
