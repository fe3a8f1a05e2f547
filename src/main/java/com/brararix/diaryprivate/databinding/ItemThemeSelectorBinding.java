/*
 * Inflates or wraps the item_theme_selector layout, a FrameLayout root holding two ImageViews with
 * ids color and select, and exposes them as final fields. Both inflate overloads end in bind,
 * which resolves both views before constructing, so a returned instance never holds a null view.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class ItemThemeSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView color;

  @NonNull
  public final ImageView select;

  private ItemThemeSelectorBinding(@NonNull FrameLayout rootView, @NonNull ImageView color,
      @NonNull ImageView select) {
    this.rootView = rootView;
    this.color = color;
    this.select = select;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThemeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the addView below attaches it and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_theme_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThemeSelectorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // color is looked up before select, so if both are absent the exception names color.
    missingId: {
      ImageView color = ViewBindings.findChildViewById(rootView, R.id.color);
      if (color == null) {
        id = R.id.color;
        break missingId;
      }

      ImageView select = ViewBindings.findChildViewById(rootView, R.id.select);
      if (select == null) {
        id = R.id.select;
        break missingId;
      }

      // The cast requires a FrameLayout root; any other type throws ClassCastException.
      return new ItemThemeSelectorBinding((FrameLayout) rootView, color, select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
