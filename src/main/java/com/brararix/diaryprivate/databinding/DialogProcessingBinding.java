/*
 * Holds the three TextViews of the dialog_processing layout (content, operate and title) under a
 * LinearLayout root. Either inflate overload inflates the layout and calls bind. bind looks up the
 * TextViews in that order and returns the holder only if all three exist.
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

public final class DialogProcessingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView operate;

  @NonNull
  public final TextView title;

  private DialogProcessingBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull TextView operate, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.operate = operate;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the parent only shapes layout parameters. The addView call below does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProcessingBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before the lookup, so a break leaves id set to the missing
    // child. For example, if operate and title are both absent, the message names operate.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.operate;
      TextView operate = ViewBindings.findChildViewById(rootView, id);
      if (operate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all three lookups pass.
      return new DialogProcessingBinding((LinearLayout) rootView, content, operate, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
