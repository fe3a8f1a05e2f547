/*
 * Inflates or wraps the item_notebook layout, a LinearLayout root holding the TextViews
 * modifyTime, name and noteNum, and exposes them as final fields. Both inflate overloads end in
 * bind, which resolves all three children before constructing, or throws a NullPointerException
 * naming the first one missing.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class ItemNotebookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView modifyTime;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noteNum;

  private ItemNotebookBinding(@NonNull LinearLayout rootView, @NonNull TextView modifyTime,
      @NonNull TextView name, @NonNull TextView noteNum) {
    this.rootView = rootView;
    this.modifyTime = modifyTime;
    this.name = name;
    this.noteNum = noteNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params; the manual addView below attaches it and
    // throws NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.item_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotebookBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run modifyTime, name, noteNum in that order; if name and noteNum are both absent, the
    // message names only name.
    missingId: {
      TextView modifyTime = ViewBindings.findChildViewById(rootView, R.id.modifyTime);
      if (modifyTime == null) {
        id = R.id.modifyTime;
        break missingId;
      }

      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      TextView noteNum = ViewBindings.findChildViewById(rootView, R.id.noteNum);
      if (noteNum == null) {
        id = R.id.noteNum;
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new ItemNotebookBinding((LinearLayout) rootView, modifyTime, name, noteNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
