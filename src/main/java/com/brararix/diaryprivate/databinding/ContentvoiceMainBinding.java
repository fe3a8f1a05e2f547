/*
 * Wraps the contentvoice_main layout, exposing only its RelativeLayout root with no child views.
 * Both inflate overloads end in bind, which wraps whatever root view it is given.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brararix.diaryprivate.R;

public final class ContentvoiceMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ContentvoiceMainBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentvoiceMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentvoiceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contentvoice_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentvoiceMainBinding bind(@NonNull View rootView) {
    // Although annotated non-null, rootView is checked explicitly, so a null argument fails with a
    // message naming the parameter instead of failing at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so this cast is the only requirement on the root's type.
    return new ContentvoiceMainBinding((RelativeLayout) rootView);
  }
}
