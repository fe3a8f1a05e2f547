/*
 * Binds the dialog_newcategory layout, a LinearLayout containing one TextInputEditText, catinput.
 * The inflate overloads inflate the layout and pass its root to bind. bind resolves catinput by ID
 * and builds the holder only if it is found.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.brararix.diaryprivate.R;

public final class DialogNewcategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText catinput;

  private DialogNewcategoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText catinput) {
    this.rootView = rootView;
    this.catinput = catinput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent only provides layout parameters. Attaching happens through
    // addView, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_newcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewcategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.catinput;
      TextInputEditText catinput = ViewBindings.findChildViewById(rootView, id);
      if (catinput == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the child has been found.
      return new DialogNewcategoryBinding((LinearLayout) rootView, catinput);
    }
    // This is reached only when catinput is absent, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
