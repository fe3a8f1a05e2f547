/*
 * Binds the content_show_notebook layout, a RelativeLayout holding one RecyclerView. The inflate
 * overloads inflate the layout and pass its root to bind. bind resolves the RecyclerView by ID and
 * either returns the holder or throws an exception naming the missing ID.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class ContentShowNotebookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView notebookRecyclerView;

  private ContentShowNotebookBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView notebookRecyclerView) {
    this.rootView = rootView;
    this.notebookRecyclerView = notebookRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentShowNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentShowNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here, so the parent only provides layout parameters. The later addView
    // attaches the view and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.content_show_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentShowNotebookBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notebookRecyclerView;
      RecyclerView notebookRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notebookRecyclerView == null) {
        break missingId;
      }

      // Reached only when the RecyclerView lookup succeeded. The root must be a RelativeLayout, or
      // the cast throws.
      return new ContentShowNotebookBinding((RelativeLayout) rootView, notebookRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
