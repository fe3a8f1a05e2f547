/*
 * Binds the fragment_notebook layout, a FrameLayout root holding one RecyclerView. The inflate
 * overloads inflate the layout and hand the root to bind. bind resolves the RecyclerView by ID and
 * returns the holder, or throws an exception naming the missing ID.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class FragmentNotebookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView notebookRecyclerView;

  private FragmentNotebookBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView notebookRecyclerView) {
    this.rootView = rootView;
    this.notebookRecyclerView = notebookRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent, so the root gets no parent-derived layout parameters and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false lets the parent provide layout parameters without adding the view.
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotebookBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notebookRecyclerView;
      RecyclerView notebookRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notebookRecyclerView == null) {
        break missingId;
      }

      // Reached only when the RecyclerView was found. The root must be a FrameLayout for this cast
      // to succeed.
      return new FragmentNotebookBinding((FrameLayout) rootView, notebookRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
