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

public final class FragmentTodolistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView todolistRecyclerView;

  private FragmentTodolistBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView todolistRecyclerView) {
    this.rootView = rootView;
    this.todolistRecyclerView = todolistRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodolistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodolistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false only lets the inflater derive layout params for the root;
    // attachment is done manually below, so attachToParent true needs a non-null parent or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_todolist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodolistBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      RecyclerView todolistRecyclerView = ViewBindings.findChildViewById(rootView, R.id.todolistRecyclerView);
      if (todolistRecyclerView == null) {
        id = R.id.todolistRecyclerView;
        break missingId;
      }

      // The root is cast to FrameLayout, so bind only accepts a view whose layout root has that
      // type; anything else fails with ClassCastException.
      return new FragmentTodolistBinding((FrameLayout) rootView, todolistRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
