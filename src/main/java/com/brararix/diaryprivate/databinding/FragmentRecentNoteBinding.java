/*
 * Inflates or wraps the fragment_recent_note layout and exposes its FrameLayout root and the
 * RecyclerView with id noteRecyclerView as typed fields. Both inflate overloads end in bind, which
 * looks the RecyclerView up once and throws if it is absent, so a returned instance always holds
 * non-null views.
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

public final class FragmentRecentNoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView noteRecyclerView;

  private FragmentRecentNoteBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView noteRecyclerView) {
    this.rootView = rootView;
    this.noteRecyclerView = noteRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params for the root without
    // attaching it; attaching happens in the next step, and attachToParent true with a null parent
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_recent_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentNoteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      RecyclerView noteRecyclerView = ViewBindings.findChildViewById(rootView, R.id.noteRecyclerView);
      if (noteRecyclerView == null) {
        id = R.id.noteRecyclerView;
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; a root of any other type throws
      // ClassCastException here instead of returning a binding.
      return new FragmentRecentNoteBinding((FrameLayout) rootView, noteRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
