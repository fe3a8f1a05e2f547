/*
 * Wraps the notebook screen's layout, whose root is a CoordinatorLayout holding a toolbar and two
 * included sub-layouts, and gives typed access to each of them. Both inflate overloads end in
 * bind. Callers that already hold the view tree can call bind directly. bind finds every required
 * child, hands the two included sub-layouts to their own binding classes, and only then lets the
 * private constructor store the results.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class ActivityShowNotebookBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding rather than a raw view, so the views inside the included content layout are
   * reached through this object.
   */
  @NonNull
  public final ContentShowNotebookBinding contentshow;

  @NonNull
  public final FamAddNewNoteBinding fabnewnoteshow;

  @NonNull
  public final Toolbar toolbar;

  private ActivityShowNotebookBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentShowNotebookBinding contentshow,
      @NonNull FamAddNewNoteBinding fabnewnoteshow, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentshow = contentshow;
    this.fabnewnoteshow = fabnewnoteshow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so parent only supplies layout parameters and attaching
    // happens by hand below. attachToParent may be true only with a non-null parent, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.activity_show_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowNotebookBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      View contentshow = ViewBindings.findChildViewById(rootView, R.id.contentshow);
      if (contentshow == null) {
        id = R.id.contentshow;
        break missingId;
      }
      // The nested bind runs before the next lookup. A view missing inside the included content
      // layout therefore throws from that class before fabnewnoteshow is checked at all.
      ContentShowNotebookBinding binding_contentshow = ContentShowNotebookBinding.bind(contentshow);

      View fabnewnoteshow = ViewBindings.findChildViewById(rootView, R.id.fabnewnoteshow);
      if (fabnewnoteshow == null) {
        id = R.id.fabnewnoteshow;
        break missingId;
      }
      FamAddNewNoteBinding binding_fabnewnoteshow = FamAddNewNoteBinding.bind(fabnewnoteshow);

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      return new ActivityShowNotebookBinding((CoordinatorLayout) rootView, binding_contentshow,
          binding_fabnewnoteshow, toolbar);
    }
    // This is reached only through a break. id then holds the first required view found missing,
    // in lookup order, and its full resource name is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
