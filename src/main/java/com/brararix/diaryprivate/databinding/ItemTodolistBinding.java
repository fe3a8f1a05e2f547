/*
 * Inflates or wraps the item_todolist layout, a RelativeLayout root holding TextViews contentTv
 * and execDateTimeTv and an ImageView ringIv, and exposes them as final fields. Both inflate
 * overloads end in bind, which resolves all three children before constructing, or throws a
 * NullPointerException naming the first missing id.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

public final class ItemTodolistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView execDateTimeTv;

  @NonNull
  public final ImageView ringIv;

  private ItemTodolistBinding(@NonNull RelativeLayout rootView, @NonNull TextView contentTv,
      @NonNull TextView execDateTimeTv, @NonNull ImageView ringIv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.execDateTimeTv = execDateTimeTv;
    this.ringIv = ringIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodolistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodolistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflation; attachToParent true then adds the
    // root by hand and fails if the parent is null.
    View root = inflater.inflate(R.layout.item_todolist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodolistBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run contentTv, execDateTimeTv, ringIv and stop at the first null; if only ringIv is
    // missing, the first two succeed and ringIv's id is reported.
    missingId: {
      TextView contentTv = ViewBindings.findChildViewById(rootView, R.id.contentTv);
      if (contentTv == null) {
        id = R.id.contentTv;
        break missingId;
      }

      TextView execDateTimeTv = ViewBindings.findChildViewById(rootView, R.id.execDateTimeTv);
      if (execDateTimeTv == null) {
        id = R.id.execDateTimeTv;
        break missingId;
      }

      ImageView ringIv = ViewBindings.findChildViewById(rootView, R.id.ringIv);
      if (ringIv == null) {
        id = R.id.ringIv;
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; a different root throws
      // ClassCastException after all lookups succeeded.
      return new ItemTodolistBinding((RelativeLayout) rootView, contentTv, execDateTimeTv, ringIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
